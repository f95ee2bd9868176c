/*
 * Handles an order created without payment data: it reports a failed "buy" pay event with the
 * owner's order id and amount, then ends the flow with -18003. The owner's payModel must be
 * non-null, because its fields are read without a check.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderNoPaymentDataRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderNoPaymentDataRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "fail", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        // Each listener is optional and gets the same -18003, so callers cannot tell this case
        // from the other order failures.
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
