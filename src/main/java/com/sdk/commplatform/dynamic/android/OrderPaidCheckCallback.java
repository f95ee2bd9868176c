/*
 * Handles each outcome of the order payment check request, and every outcome reports a
 * checkPaySuccess interface event. When context is an Activity, the result reaches the operation
 * listener through a runnable posted to that activity's UI thread; otherwise it is delivered
 * directly. Success goes to Commplatform.reportOrderPaid, interface errors carry their code into
 * handleCheckPayResultCallback, and the remaining failures answer -1 with null. Success, failure,
 * cancel and interface errors also report the time since startTime against the getOrder.action
 * path, with 0 for success and -1 otherwise; connection, HTTP and timeout errors are not timed.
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

/**
 * 验证订单是否支付成功;
 *
 * Receives the result of the payment check for one order and passes it on to operation.
 * Failures always answer -1 with null.
 */
class OrderPaidCheckCallback implements CheckPaySuccessCallback {
    final Commplatform platform;
    final CallbackListener operation;
    final Context context;
    /**
     * A System.currentTimeMillis value taken by the creator; for example, a startTime of 10000 and
     * an end time of 11500 are reported as "1500".
     */
    final long startTime;

    OrderPaidCheckCallback(Commplatform platform, CallbackListener operation, Context context, long startTime) {
        this.platform = platform;
        this.operation = operation;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "checkPaySuccess: checkPayFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0l);
        // Only an Activity has a UI thread to post to; for any other context the listener runs on
        // whatever thread delivered the result.
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new OrderPaidCheckFailRunnable(this));
        } else {
            operation.callback(-1, null);
        }
        // Taken after the listener is called or queued, so for a non-Activity context the elapsed
        // time includes the listener's own run time.
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - startTime)), "-1");
    }

    @Override
    public void checkPaySuccess(final CheckPayResultModel checkPayResultModel) {
        // The model and its orderInfo must be non-null, since they are read for this log line
        // before anything is reported.
        Logger.d("NdCommplatform", "checkPaySuccess:  checkPayResultModel.orderInfo.orderStatus  = " + checkPayResultModel.orderInfo.orderStatus);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "success", 0l);
        long endTime = System.currentTimeMillis();
        // Here the timing is taken before dispatch, so it never includes the time spent in
        // reportOrderPaid.
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - startTime)), "0");

        if (context instanceof Activity) {
            this.platform.getActivity(context).runOnUiThread(new OrderPaidCheckSuccessRunnable(this, checkPayResultModel));
        } else {
            this.platform.reportOrderPaid(operation, checkPayResultModel);
        }
    }

    @Override
    public void onCanceled(Object tag) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "cancel", 0l);
        // Cancel answers on the calling thread even for an Activity context, unlike checkPayFail.
        operation.callback(-1, null);

        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - startTime)), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, final int operationCode, String operationDesc) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0l);
        if (context instanceof Activity) {
            this.platform.getActivity(context).runOnUiThread(new OrderPaidCheckErrorRunnable(this, operationCode));
        } else {
            // operationCode is passed on unchanged, so the code the listener sees is decided by
            // handleCheckPayResultCallback.
            this.platform.handleCheckPayResultCallback(operation, operationCode);
        }

        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - startTime)), "-1");

        // Returns true in every case, once the error has been handed to handleCheckPayResultCallback.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0l);
        // Connection, HTTP and timeout errors each answer -1 directly on the calling thread and
        // send no timing report.
        operation.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int httpCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0l);
        operation.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkPaySuccess", "fail", 0l);
        operation.callback(-1, null);
    }
}
