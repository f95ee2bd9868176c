package com.sdk.commplatform.dynamic.android;

class Commplatform$28$2 implements Runnable {
    final Commplatform$28 parent;

    Commplatform$28$2(Commplatform$28 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Code given to the listener for every non-zero status.
        this.parent.listener.finishPayProcess(-18003);
    }
}
