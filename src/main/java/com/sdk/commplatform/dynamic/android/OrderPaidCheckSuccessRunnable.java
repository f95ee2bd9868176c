/*
 * Defers reporting a paid order: when run, it passes the parent callback's operation and the
 * stored check result to the platform's reportOrderPaid.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class OrderPaidCheckSuccessRunnable implements Runnable {
    final OrderPaidCheckCallback parent;
    final CheckPayResultModel payResult;

    OrderPaidCheckSuccessRunnable(OrderPaidCheckCallback parent, CheckPayResultModel payResult) {
        this.parent = parent;
        this.payResult = payResult;
    }

    @Override
    public void run() {
        this.parent.platform.reportOrderPaid(this.parent.operation, this.payResult);
    }
}
