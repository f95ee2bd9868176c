/*
 * Posted to the UI thread to pass an interface error code from OrderPaidCheckCallback, through its
 * platform and operation listener, into handleCheckPayResultCallback.
 */
package com.sdk.commplatform.dynamic.android;

class OrderPaidCheckErrorRunnable implements Runnable {
    final OrderPaidCheckCallback parent;
    final int resultCode;

    OrderPaidCheckErrorRunnable(OrderPaidCheckCallback parent, int resultCode) {
        this.parent = parent;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        this.parent.platform.handleCheckPayResultCallback(this.parent.operation, this.resultCode);
    }
}
