package com.sdk.commplatform.dynamic.android;

/**
 * Carries operationCode so that the UI-thread run passes it to handleCheckPayResultCallback with the parent's
 * platform and operation.
 */
class SearchPayResultErrorRunnable implements Runnable {
    final SearchPayResultCallback parent;
    final int operationCode;

    SearchPayResultErrorRunnable(SearchPayResultCallback parent, int operationCode) {
        this.parent = parent;
        this.operationCode = operationCode;
    }

    @Override
    public void run() {
        this.parent.platform.handleCheckPayResultCallback(this.parent.operation, this.operationCode);
    }
}
