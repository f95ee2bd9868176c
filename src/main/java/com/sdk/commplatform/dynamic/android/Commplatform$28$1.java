package com.sdk.commplatform.dynamic.android;

class Commplatform$28$1 implements Runnable {
    final Commplatform$28 parent;

    Commplatform$28$1(Commplatform$28 parent) {
        this.parent = parent;
    }

    @Override
    // java.lang.Runnable
    public void run() {
        // Success result, posted to the UI thread by operationSuccess.
        this.parent.listener.finishPayProcess(0);
    }
}
