/*
 * Waits for a simple initialization before checking whether an order was paid. On success it calls
 * requestCheckPaySuccess with the stored order ID, context and listener. On failure it records a
 * checkPaySuccess fail event and answers the listener with -1.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;

class OrderPaidCheckInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final CallbackListener listener;
    final String orderId;

    OrderPaidCheckInitCallback(Commplatform platform, String orderId, Context context, CallbackListener listener) {
        this.platform = platform;
        this.orderId = orderId;
        this.context = context;
        this.listener = listener;
    }
    final Context context;

    @Override
    public void InitSimpleSuccess() {
        this.platform.requestCheckPaySuccess(this.orderId, this.context, this.listener);
    }

    @Override
    public void InitSimpleFailed() {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0L);
        // Failure passes Boolean false as the data, where the check callbacks pass null.
        this.listener.callback(-1, false);
    }
}
