/*
 * Runs on the UI thread when createPaySuccess gets a null result. It reports the same events and
 * -18003 codes as any other create-order failure.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderEmptyResultRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderEmptyResultRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        // Amount is sent twice, and goods ID, goods name and order ID all come from the captured
        // payModel.
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "fail", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
