/*
 * Turns a product-detail query into a single answer for the game's listener. A non-empty result
 * gives code 0 with the model's skuDetailList and a success event. A null or empty result and
 * every failure kind go to the owner's handleSkuDetailQueryFailure with the same listener, so how
 * a failure is reported is decided there.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SkuDetailQueryCallback implements QuerySkuDetailCallback {
    final Commplatform owner;
    final CallbackListener listener;

    SkuDetailQueryCallback(Commplatform commplatform, CallbackListener listener) {
        this.owner = commplatform;
        this.listener = listener;
    }

    @Override
    public void querySkuDetailSuccess(SkuDetailResultModel skuDetailResultModel) {
        Logger.d("NdCommplatform", "getSkuDetails querySkuDetailSuccess");
        // total decides emptiness, not the list. A model with total 0 or below is treated as a
        // failed query even if skuDetailList has entries, and the listener never gets code 0 with
        // it.
        if (skuDetailResultModel == null || skuDetailResultModel.total <= 0) {
            Logger.d("NdCommplatform", "model is null or totol is 0");
            this.owner.handleSkuDetailQueryFailure(this.listener);
            return;
        }
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getSkuDetails", "success", 0L);
        this.listener.callback(0, skuDetailResultModel.skuDetailList);
    }

    @Override
    public void querySkuDetailFail() {
        this.owner.handleSkuDetailQueryFailure(this.listener);
    }


    @Override
    public void onConnectError(Object operate, int what) {
        this.owner.handleSkuDetailQueryFailure(this.listener);
    }

    @Override
    public void onRequestTimeout(Object operate) {
        this.owner.handleSkuDetailQueryFailure(this.listener);
    }

    @Override
    public void onHttpError(Object operate, int statusCode) {
        this.owner.handleSkuDetailQueryFailure(this.listener);
    }

    /**
     * Returns true in every case once the failure handler has been called.
     */
    @Override
    public boolean onCommonInterfaceError(Object operate, int resultCode, String message) {
        this.owner.handleSkuDetailQueryFailure(this.listener);
        return true;
    }

    @Override
    public void onCanceled(Object operate) {
        this.owner.handleSkuDetailQueryFailure(this.listener);
    }
}
