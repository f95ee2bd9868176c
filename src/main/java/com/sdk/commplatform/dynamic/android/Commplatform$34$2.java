package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to report a failed search as -1 with null.
 */
class Commplatform$34$2 implements Runnable {
    final Commplatform$34 parent;

    Commplatform$34$2(Commplatform$34 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.operation.callback(-1, null);
    }
}
