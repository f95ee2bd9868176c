package com.sdk.commplatform.dynamic.android;

class Commplatform$32$1 implements Runnable {
    final Commplatform$32 parent;
    final int resultCode;

    Commplatform$32$1(Commplatform$32 parent, int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Forwards the stored result code together with the parent's platform and listener.
        this.parent.platform.handleCheckPayResultCallback(this.parent.operation, this.resultCode);
    }
}
