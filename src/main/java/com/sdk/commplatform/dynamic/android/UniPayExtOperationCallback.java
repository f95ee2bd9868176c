/*
 * Follows one payment operation through the pay UI and turns its outcome into a listener call,
 * several events, and a record code passed with the trade number to the owner's
 * insertAndSendRecord. operationSuccess maps the result code to a listener code and a record code,
 * calls deletePayExtMap and deletePayContextMap with the trade number, and posts the listener call
 * to the UI thread. operationEnd reports a cancel only if no result came first, which
 * resultReported tracks. operationUnLock clears the static Commplatform.payLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.Payment;

class UniPayExtOperationCallback implements OperationCallback {
    final Commplatform owner;

    final long startTime;
    final Payment payment;
    final Context context;
    /**
     * Every listener call is posted through runOnUiThread on whatever getActivity(context)
     * returns, so that call must return a non-null Activity for a result to be delivered.
     */
    final CallbackListener listener;
    // set once a result arrived, so operationEnd does not report a cancel
    boolean resultReported;

    UniPayExtOperationCallback(Commplatform commplatform, long startTime, Payment payment, Context context, CallbackListener listener) {
        this.owner = commplatform;
        this.startTime = startTime;
        this.payment = payment;
        this.context = context;
        this.listener = listener;
        this.resultReported = false;
    }

    /**
     * A login that finishes inside the pay flow passes its token and expiry straight to the owner.
     * It leaves resultReported and the listener untouched.
     */
    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "uniPayExt -> login -> operationSuccess");
        this.owner.handleInnerLoginSuccess(token, expires);
    }

    @Override
    public void operationSuccess(String orderInfo, String payCode, int resultCode) {
        // Set first, and for every result code including failures, so that a later operationEnd
        // does not add a cancel report.
        this.resultReported = true;
        Logger.d("NdCommplatform", "uniPayExt -> operationSuccess resultCode = " + resultCode);
        final long endTime = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(endTime - this.startTime), "0");
        this.owner.deletePayExtMap(this.payment.getTradeNo());
        this.owner.deletePayContextMap(this.payment.getTradeNo());
        // The PayResult is built from orderInfo once and goes to the listener on every branch
        // below.
        PayResult payResult = this.owner.initPayResult(orderInfo);

        // Operation code to listener code and record code: 0 gives 0 and "0", 20502 gives 1001 and
        // "20502", and 20832 gives 1004 and "20832". Any other code gives -18003, with its record
        // code chosen below.
        if (resultCode == 0) {
            this.owner.insertAndSendRecord("0", this.payment.getTradeNo());
            this.owner.getActivity(this.context).runOnUiThread(new UniPayExtSuccessRunnable(this, payResult));
            SafeLog.printSafeLog("NdCommplatform", "uniPayExt | thirdSDK Reporting, amount=" + this.payment.getAmount() + ", currency=" + this.payment.getCurrency(), FilterMode.STRING);
            // Amount and currency are concatenated with no separator for this event, while the
            // ProxyAdjust call gets them as separate arguments with the configured IAP event id.
            ProxyKochava.event(this.owner.kochavaLoader, "IAP", this.payment.getAmount() + this.payment.getCurrency());
            ProxyAdjust.trackEvent(this.owner.adjustLoader, SDKConfig.getInstance().getAdjustIapEventId(), this.payment.getAmount(), this.payment.getCurrency());
            // Status "1" is sent only on this success branch, and "2" on every failure and the
            // cancel. A null Commplatform.appInfo sends an empty app id.
            DataReportUtils.submitOperationEvent("700114", "1", Commplatform.appInfo == null ? "" : String.valueOf(Commplatform.appInfo.getAppId()), this.payment.getProductId(), "", String.valueOf(endTime - this.startTime));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "success", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "success", (long) this.payment.getAmount(), this.payment.getProductId(), this.payment.getSubject(), "IAP", null, null, this.payment.getAmount(), 1, this.payment.getTradeNo(), "self");
        } else if (resultCode == 20502) {
            this.owner.insertAndSendRecord("20502", this.payment.getTradeNo());
            this.owner.getActivity(this.context).runOnUiThread(new UniPayExtBalanceErrorRunnable(this, payResult));
            DataReportUtils.submitOperationEvent("700114", "2", Commplatform.appInfo == null ? "" : String.valueOf(Commplatform.appInfo.getAppId()), this.payment.getProductId(), "resultcode is " + resultCode, String.valueOf(endTime - this.startTime));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "fail", (long) this.payment.getAmount(), this.payment.getProductId(), this.payment.getSubject(), "IAP", null, null, this.payment.getAmount(), 1, this.payment.getTradeNo(), "self");
        } else if (resultCode == 20832) {
            this.owner.insertAndSendRecord("20832", this.payment.getTradeNo());
            this.owner.getActivity(this.context).runOnUiThread(new UniPayExtChannelErrorRunnable(this, payResult));
            DataReportUtils.submitOperationEvent("700114", "2", Commplatform.appInfo == null ? "" : String.valueOf(Commplatform.appInfo.getAppId()), this.payment.getProductId(), "resultcode is " + resultCode, String.valueOf(endTime - this.startTime));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "fail", (long) this.payment.getAmount(), this.payment.getProductId(), this.payment.getSubject(), "IAP", null, null, this.payment.getAmount(), 1, this.payment.getTradeNo(), "self");
        } else {
            // Record codes on the generic failure path: 1 becomes "001", 901 and 902 keep their
            // digits, and -1 becomes "999". Any other code is appended to "999", so 37 becomes
            // "99937" and -5 becomes "999-5".
            if (resultCode == 1) {
                this.owner.insertAndSendRecord("001", this.payment.getTradeNo());
            } else if (resultCode == 901) {
                this.owner.insertAndSendRecord("901", this.payment.getTradeNo());
            } else if (resultCode == 902) {
                this.owner.insertAndSendRecord("902", this.payment.getTradeNo());
            } else if (resultCode == -1) {
                this.owner.insertAndSendRecord("999", this.payment.getTradeNo());
            } else {
                this.owner.insertAndSendRecord("999" + String.valueOf(resultCode), this.payment.getTradeNo());
            }
            this.owner.getActivity(this.context).runOnUiThread(new UniPayExtFailRunnable(this, payResult));
            DataReportUtils.submitOperationEvent("700114", "2", Commplatform.appInfo == null ? "" : String.valueOf(Commplatform.appInfo.getAppId()), this.payment.getProductId(), "resultcode is " + resultCode, String.valueOf(endTime - this.startTime));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "fail", (long) this.payment.getAmount(), this.payment.getProductId(), this.payment.getSubject(), "IAP", null, null, this.payment.getAmount(), 1, this.payment.getTradeNo(), "self");
        }


    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPayExt -> operationEnd");
        // Ending counts as a cancel only when operationSuccess has not run on this object. The
        // listener then gets -18004, the record code is "-1" and the events say "cancel".
        if (!this.resultReported) {
            this.owner.insertAndSendRecord("-1", this.payment.getTradeNo());
            this.owner.getActivity(this.context).runOnUiThread(new UniPayExtCancelRunnable(this));
            final long endTime = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/directPay.action", String.valueOf(endTime - this.startTime), "-1");
            DataReportUtils.submitOperationEvent("700114", "2", Commplatform.appInfo == null ? "" : String.valueOf(Commplatform.appInfo.getAppId()), this.payment.getProductId(), "cancel", String.valueOf(endTime - this.startTime));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPayExt", "cancel", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPayExt", "cancel", (long) this.payment.getAmount(), this.payment.getProductId(), this.payment.getSubject(), "IAP", null, null, this.payment.getAmount(), 1, this.payment.getTradeNo(), "self");
        }
    }

    @Override
    public void operationUnLock() {
        // payLocked is static and shared by the whole class, so clearing it affects every payment
        // path that reads it, not only this operation.
        Commplatform.payLocked = false;
        Logger.d("NdCommplatform", "uniPayExt -> operationUnLock");
    }
}
