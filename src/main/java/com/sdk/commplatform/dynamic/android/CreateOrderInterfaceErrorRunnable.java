/*
 * Reports a failed order creation to the interface and pay statistics, then gives -18003 to the
 * owner's result callback and to its pay-process listener. It reads orderParam and payModel from
 * the owning CreateOrderCallback, so a null payModel would throw before any listener is called.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderInterfaceErrorRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderInterfaceErrorRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
        DataReportUtils.submitPayEvent("buy", this.owner.orderParam, "fail", this.owner.payModel.amount, this.owner.payModel.goodsID, this.owner.payModel.goodsName,
                "IAP", null, null, this.owner.payModel.amount, 1, this.owner.payModel.orderID, "self");
        // The two listeners are checked separately, so a missing callback does not stop the
        // pay-process listener from finishing.
        if (this.owner.callback != null) {
            this.owner.callback.callback(-18003, null);
        }
        if (this.owner.payProcessListener != null) {
            this.owner.payProcessListener.finishPayProcess(-18003);
        }
    }
}
