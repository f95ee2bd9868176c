/*
 * Runs on the UI thread after the create-order request is canceled. It reports an interface "fail"
 * event but a "cancel" pay event, then sends -18003 to each non-null listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderCancelRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderCancelRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "cancel", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        // Each listener is checked on its own, so callers may give either one, both or neither.
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
