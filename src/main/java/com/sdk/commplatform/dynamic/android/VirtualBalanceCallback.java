/*
 * Turns each outcome of a game coin balance request into one call of the caller's CallbackListener
 * plus a usage event. Success and the fail callback reach the listener through the UI thread when
 * the context is an Activity, using two runnable classes that read this object's fields; every
 * other outcome calls the listener on the current thread. Success, fail, cancel and
 * common-interface-error also record the time elapsed since startTime for the balance action path,
 * with result "0" or "-1". Connect, HTTP and timeout errors record no elapsed time.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 获取游戏币余额
 *
 * Receives the game coin balance. Success gives operation code 0 and the balance; every
 * failure gives -1 with null.
 */
class VirtualBalanceCallback implements GetVirtualBalanceCallback {
    final Commplatform platform;
    /**
     * The caller's listener; VirtualBalanceFailRunnable and VirtualBalanceSuccessRunnable read it
     * through their parent reference.
     */
    final CallbackListener operation;
    /**
     * Wall-clock milliseconds at the start of the request, subtracted from
     * System.currentTimeMillis() to get the reported duration.
     */
    final long startTime;
    final Context context;

    VirtualBalanceCallback(Commplatform platform, CallbackListener operation, long startTime, Context context) {
        this.platform = platform;
        this.operation = operation;
        this.startTime = startTime;
        this.context = context;
    }

    @Override
    public void getVirtualBalanceFail() {
        Logger.d("NdCommplatform", "getVirtualBalance getVirtualBalanceFail");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0l);
        // With an Activity context the -1 result is posted to the UI thread; any other context
        // gets it on the calling thread.
        if (this.context instanceof Activity) {
            this.platform.getActivity(this.context).runOnUiThread(new VirtualBalanceFailRunnable(this));
        } else {
            this.operation.callback(-1, null);
        }

        long endTime = System.currentTimeMillis();
        // The elapsed time is reported as text with result "-1", e.g. a start of 1000 and an end
        // of 1350 give "350".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf((endTime - this.startTime)), "-1");
    }

    @Override
    public void getVirtualBalanceSuccess(final GetVirtualBalanceModel getVirtualBalanceModel) {
        // The model's fields are read here first, so the model must be non-null for this method to
        // run.
        Logger.d("NdCommplatform", "getVirtualBalance desc=" + getVirtualBalanceModel.operDesc + "operResultCode=" + getVirtualBalanceModel.operResultCode + "gameCoinBalance="
                + getVirtualBalanceModel.gameCoinBalance);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "success", 0l);
        if (this.context instanceof Activity) {
            // The model goes into the runnable, which reads gameCoinBalance only when it runs on
            // the UI thread.
            this.platform.getActivity(this.context).runOnUiThread(new VirtualBalanceSuccessRunnable(this, getVirtualBalanceModel));
        } else {
            this.operation.callback(0, getVirtualBalanceModel.gameCoinBalance);
        }
        long endTime = System.currentTimeMillis();
        // Same duration record as the fail path, but with result "0".
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf((endTime - this.startTime)), "0");
    }

    @Override
    public void onCanceled(Object tag) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "cancel", 0l);
        // Cancel reaches the caller as a plain failure and always on the calling thread, even with
        // an Activity context.
        this.operation.callback(-1, null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf((endTime - this.startTime)), "-1");
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int operationCode, String operationDesc) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0l);
        this.operation.callback(-1, null);
        long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/getGameCoinBalance.action", String.valueOf((endTime - this.startTime)), "-1");
        // Always returns true after the caller has been told -1.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int errorCode) {
        // Connect, HTTP and timeout errors only submit the fail event and call back -1 with null,
        // with no duration record.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0l);
        this.operation.callback(-1, null);
    }

    @Override
    public void onHttpError(Object tag, int httpCode) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0l);
        this.operation.callback(-1, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getVirtualBalance", "fail", 0l);
        this.operation.callback(-1, null);
    }
}
