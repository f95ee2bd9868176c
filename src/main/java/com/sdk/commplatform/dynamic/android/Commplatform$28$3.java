package com.sdk.commplatform.dynamic.android;

class Commplatform$28$3 implements Runnable {
    final Commplatform$28 parent;

    Commplatform$28$3(Commplatform$28 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Code given when the operation ends without a success callback.
        this.parent.listener.finishPayProcess(-18004);
    }
}
