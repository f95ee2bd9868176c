package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

/**
 * Waits for the simple init before continuing with orderID. If init fails, operation gets -1 with
 * null and requestPayResultInfo never runs.
 */
class SearchPayResultInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final String orderID;
    final Context context;
    final CallbackListener operation;

    SearchPayResultInitCallback(Commplatform platform, String orderID, Context context, CallbackListener operation) {
        this.platform = platform;
        this.orderID = orderID;
        this.context = context;
        this.operation = operation;
    }

    @Override
    public void InitSimpleFailed() {
        operation.callback(-1, null);
    }

    @Override
    public void InitSimpleSuccess() {
        this.platform.requestPayResultInfo(orderID, context, operation);
    }
}
