package com.sdk.commplatform.dynamic.android;

class Commplatform$29$3 implements Runnable {
    final Commplatform$29 parent;

    Commplatform$29$3(Commplatform$29 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Listener code for status 20505, which inserts no record.
        this.parent.listener.finishPayProcess(-4004);
    }
}
