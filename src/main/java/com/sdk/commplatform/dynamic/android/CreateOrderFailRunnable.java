/*
 * Runs on the UI thread after createPayFail gives up, either on a code other than 9997 or once the
 * retry allowance is used. It reports failure events.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderFailRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderFailRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "fail", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        // Both listeners are optional, and each one that is set receives -18003.
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
