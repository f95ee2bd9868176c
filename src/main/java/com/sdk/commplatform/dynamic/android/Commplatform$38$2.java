package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread to report a failed balance query as -1 with null.
 */
class Commplatform$38$2 implements Runnable {
    final Commplatform$38 parent;

    Commplatform$38$2(Commplatform$38 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.operation.callback(-1, null);
    }
}
