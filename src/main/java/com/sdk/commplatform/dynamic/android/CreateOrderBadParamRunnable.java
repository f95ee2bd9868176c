/*
 * Runs on the UI thread when the decrypted trade parameter does not parse as JSON. It reports an
 * interface failure under orderParam and a "buy" failure event with the order's amount, goods and
 * order ID. It then sends -18003 to each of callback and payProcessListener that is not null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class CreateOrderBadParamRunnable implements Runnable {
    final CreateOrderCallback owner;

    CreateOrderBadParamRunnable(CreateOrderCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", this.owner.orderParam, "fail",
                0L);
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
