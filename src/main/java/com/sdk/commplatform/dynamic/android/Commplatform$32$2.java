package com.sdk.commplatform.dynamic.android;

class Commplatform$32$2 implements Runnable {
    final Commplatform$32 parent;

    Commplatform$32$2(Commplatform$32 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // Reports -1 with a null result to the parent's listener.
        this.parent.operation.callback(-1, null);
    }
}
