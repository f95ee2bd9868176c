package com.sdk.commplatform.dynamic.android;

class Commplatform$29$2 implements Runnable {
    final Commplatform$29 parent;

    Commplatform$29$2(Commplatform$29 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Listener code for status 20504, which inserts no record.
        this.parent.listener.finishPayProcess(-6004);
    }
}
