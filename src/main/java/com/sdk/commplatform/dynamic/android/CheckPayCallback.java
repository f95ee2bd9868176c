/*
 * Receives the outcome of an order-status query and turns it into a report to the game's
 * CallbackListener, plus interface events and timing records. For success, checkPayFail and common
 * interface errors, the work is posted through the owner's getActivity(context).runOnUiThread when
 * the context is an Activity, and otherwise runs on the calling thread. The posted runnables read
 * this object's owner and listener fields. Elapsed time is measured from startTime, which the
 * caller captures, to the moment a handler runs.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CheckPayCallback implements CheckPaySuccessCallback {
    final Commplatform owner;

    final CallbackListener listener;
    final Context context;
    /**
     * Wall-clock milliseconds at which the query began. Each timing record sends now minus this
     * value as a decimal string, so a start of 1000 and an end of 1250 sends "250".
     */
    final long startTime;

    CheckPayCallback(Commplatform commplatform, CallbackListener listener, Context context, long startTime) {
        this.owner = commplatform;
        this.listener = listener;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPaySuccess(CheckPayResultModel checkPayResultModel) {
        // Dereferences orderInfo without a check, so the model and its orderInfo must be non-null
        // here.
        Logger.d("NdCommplatform", "queryPayment success:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "success", 0L);
        final long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(endTime - this.startTime), "0");
        // Only an Activity can run code on its UI thread, so any other Context, such as an
        // application context, gets the result synchronously on the delivering thread.
        if (this.context instanceof Activity) {
            this.owner.getActivity(this.context).runOnUiThread(new CheckPaySuccessRunnable(this, checkPayResultModel));
        } else {
            this.owner.handleCheckPaySuccessCallback(this.listener, checkPayResultModel);
        }
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "queryPayment: queryPaymentFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0L);
        if (this.context instanceof Activity) {
            this.owner.getActivity(this.context).runOnUiThread(new CheckPayFailRunnable(this));
        } else {
            // -1 with no data is what the failure paths here give the listener, except common
            // interface errors, which pass the server's result code onward.
            this.listener.callback(-1, null);
        }
        final long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(endTime - this.startTime), "-1");
    }

    /**
     * Connection, timeout and HTTP errors go straight to the listener on the calling thread
     * whatever the context is, and they send no timing record.
     */
    @Override
    public void onConnectError(Object operate, int what) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0L);
        this.listener.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object operate) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0L);
        this.listener.callback(-1, null);
    }

    @Override
    public void onHttpError(Object operate, int statusCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0L);
        this.listener.callback(-1, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object operate, int resultCode, String message) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "fail", 0L);
        if (this.context instanceof Activity) {
            this.owner.getActivity(this.context).runOnUiThread(new CheckPayErrorRunnable(this, resultCode));
        } else {
            this.owner.handleCheckPayResultCallback(this.listener, resultCode);
        }
        final long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(endTime - this.startTime), "-1");
        // Returns true in every case after handling the error itself.
        return true;
    }


    @Override
    public void onCanceled(Object operate) {
        // A cancel is counted as its own event kind but still reports -1 to the listener and "-1"
        // in the timing record.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryPayment", "cancel", 0L);
        this.listener.callback(-1, null);
        final long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf(endTime - this.startTime), "-1");
    }
}
