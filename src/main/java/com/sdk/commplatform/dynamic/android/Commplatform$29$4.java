package com.sdk.commplatform.dynamic.android;

class Commplatform$29$4 implements Runnable {
    final Commplatform$29 parent;

    Commplatform$29$4(Commplatform$29 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Code for every failing status other than 20504 and 20505.
        this.parent.listener.finishPayProcess(-18003);
    }
}
