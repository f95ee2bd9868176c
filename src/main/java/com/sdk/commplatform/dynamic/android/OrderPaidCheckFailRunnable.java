package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread so a failed payment check answers the operation listener with -1 and
 * null there.
 */
class OrderPaidCheckFailRunnable implements Runnable {
    final OrderPaidCheckCallback parent;

    OrderPaidCheckFailRunnable(OrderPaidCheckCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.operation.callback(-1, null);
    }
}
