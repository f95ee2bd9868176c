package com.sdk.commplatform.dynamic.android;

class Commplatform$29$5 implements Runnable {
    final Commplatform$29 parent;

    Commplatform$29$5(Commplatform$29 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Code given when the operation ends without a success callback.
        this.parent.listener.finishPayProcess(-18004);
    }
}
