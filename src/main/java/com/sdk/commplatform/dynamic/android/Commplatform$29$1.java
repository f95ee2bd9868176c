package com.sdk.commplatform.dynamic.android;

class Commplatform$29$1 implements Runnable {
    final Commplatform$29 parent;

    Commplatform$29$1(Commplatform$29 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Success result, posted to the UI thread by operationSuccess.
        this.parent.listener.finishPayProcess(0);
    }
}
