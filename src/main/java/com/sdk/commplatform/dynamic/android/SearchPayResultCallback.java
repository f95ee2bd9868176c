/*
 * Handles the reply to a pay-result search for one order. Each outcome reports a
 * SearchPayResultInfo event. It then either answers the caller's listener directly or, when
 * context is an Activity, posts a runnable that does so on that Activity's UI thread. Fail,
 * success, cancel and interface error also report the time elapsed since startTime against the
 * getOrder path, with status 0 for success and -1 for the rest. Connect, HTTP and timeout errors
 * report no timing.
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
 * 查询购买记录;
 *
 * Receives the result of a purchase record search and passes it on to operation. Its timing
 * reports use the same getOrder path as the payment check.
 */
class SearchPayResultCallback implements CheckPaySuccessCallback {
    final Commplatform platform;
    final CallbackListener operation;
    final Context context;
    /**
     * Baseline for the timing reports: with a startTime of 1000 and an outcome at 1350, the
     * reported duration is the string 350.
     */
    final long startTime;

    SearchPayResultCallback(Commplatform platform, CallbackListener operation, Context context, long startTime) {
        this.platform = platform;
        this.operation = operation;
        this.context = context;
        this.startTime = startTime;
    }

    @Override
    public void checkPayFail() {
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPayFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0l);
        // Only an Activity context is switched to its UI thread; any other context has the
        // listener called on the current thread.
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new SearchPayResultFailRunnable(this));
        } else {
            // The non-Activity path calls the listener with -1 directly, the same code the posted
            // failure runnable gives.
            operation.callback(-1, null);
        }
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - startTime)), "-1");
    }

    @Override
    public void checkPaySuccess(final CheckPayResultModel checkPayResultModel) {
        // checkPayResultModel must be non-null, because operResultCode is read for this log before
        // any event is reported.
        Logger.d("NdCommplatform", "ndSearchPayResultInfo:  checkPaySuccess operResultCode =  " + checkPayResultModel.operResultCode);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "success", 0l);
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new SearchPayResultSuccessRunnable(this, checkPayResultModel));
        } else {
            // Without an Activity, the model reaches handleCheckPaySuccessCallback on this
            // callback's own thread.
            this.platform.handleCheckPaySuccessCallback(this.operation, checkPayResultModel);
        }
        // Timing is taken after dispatch, so in the non-Activity branch it includes the time
        // handleCheckPaySuccessCallback takes.
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - this.startTime)), "0");
    }

    @Override
    public void onCanceled(Object tag) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "cancel", 0l);
        // Cancel skips the Activity check and always calls the listener on the current thread with
        // -1.
        this.operation.callback(-1, null);

        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - this.startTime)), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, final int operationCode, String operationDesc) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0l);
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new SearchPayResultErrorRunnable(this, operationCode));
        } else {
            // The server's operationCode goes through unchanged, either directly or carried by the
            // error runnable.
            this.platform.handleCheckPayResultCallback(this.operation, operationCode);
        }

        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getOrder.action", String.valueOf((endTime - this.startTime)), "-1");
        // Returns true in every case, once the code has gone to handleCheckPayResultCallback.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        // Connect, HTTP and timeout errors all give -1 on the current thread and record no
        // getOrder timing, unlike the four outcomes above.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0l);
        this.operation.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int httpCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0l);
        // httpCode is dropped; only the failure event and -1 reach callers.
        this.operation.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.d("NdCommplatform", "checkPaySuccess timeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "SearchPayResultInfo", "fail", 0l);
        this.operation.callback(-1, null);
    }
}
