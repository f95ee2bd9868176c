/*
 * Runs on the UI thread after the create-order request hits a connect error. It reports an
 * interface failure and a "buy" failure event for the order.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderConnectErrorRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderConnectErrorRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "fail", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        // Each non-null listener gets -18003; callback also gets a null result object.
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
