package com.sdk.commplatform.dynamic.android;

/**
 * Carries operationCode so that the UI-thread run passes it to handleCheckPayResultCallback with the parent's
 * platform and operation.
 */
class Commplatform$34$1 implements Runnable {
    final Commplatform$34 parent;
    final int operationCode;

    Commplatform$34$1(Commplatform$34 parent, int i) {
        this.parent = parent;
        this.operationCode = i;
    }

    @Override
    public void run() {
        this.parent.platform.handleCheckPayResultCallback(this.parent.operation, this.operationCode);
    }
}
