/*
 * Settles a synchronous in-app purchase when the pay page reports back, in the same shape as
 * UniPayAsynCallback but with no pending or unpaid states. operationSuccess reports the elapsed
 * time to /tpf/i/pay.action, removes the serial from both pay maps and sends a record code for the
 * status. It then posts UniPaySuccessRunnable for status 0 or UniPayFailRunnable for any nonzero
 * status, with matching third-party and analytics events. operationEnd treats a close with no
 * prior result as a cancel, and operationUnLock clears Commplatform.payLocked.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyAdjust;
import com.sdk.commplatform.dynamic.android.extsdk.ProxyKochava;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.BuyInfo;

class UniPayCallback implements OperationCallback {
    final Commplatform platform;
    /**
     * Guards operationEnd: it turns true once operationSuccess has run, so a later close is not
     * also reported as a cancel.
     */
    boolean resultReported = false;
    final BuyInfo buyInfo;
    final Context context;
    final MiscCallbackListener.OnPayProcessListener listener;
    final long startSDKTime;

    UniPayCallback(Commplatform platform, long startSDKTime, BuyInfo buyInfo, Context context,
            MiscCallbackListener.OnPayProcessListener listener) {
        this.platform = platform;
        this.startSDKTime = startSDKTime;
        this.buyInfo = buyInfo;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void operationSuccess(String token, String expires, int status) {
        this.resultReported = true;
        Logger.d("NdCommplatform", "uniPay -> operationSuccess resultCode = " + status);
        long currentTimeMillis = System.currentTimeMillis();
        // Sends the milliseconds since startSDKTime with "0" for every status; only the cancel
        // path sends "-1".
        RecordDataUtil.reportData(Commplatform.gameActivity, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startSDKTime), "0");
        this.platform.deletePayMap(this.buyInfo.getSerial());
        this.platform.deletePayContextMap(this.buyInfo.getSerial());
        if (status == 0) {
            this.platform.insertAndSendRecord("0", this.buyInfo.getSerial());
            this.platform.getActivity(this.context).runOnUiThread(new UniPaySuccessRunnable(this));
            String currency = this.platform.getCurrency();
            // For example, count 3 at price 2 gives 6.0, and Kochava receives 6.0 followed by the
            // currency string.
            double amount = this.buyInfo.getCount() * (double) this.buyInfo.getProductPrice();
            SafeLog.printSafeLog("NdCommplatform", "uniPay | thirdSDK Reporting, amount=" + amount + ", currency=" + currency, FilterMode.STRING);
            ProxyKochava.event(this.platform.kochavaLoader, "IAP", amount + currency);
            ProxyAdjust.trackEvent(this.platform.adjustLoader, SDKConfig.getInstance().getAdjustIapEventId(), amount, currency);
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "success", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPay", "success", (long) amount, this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
        } else if (status == 1) {
            this.platform.insertAndSendRecord("001", this.buyInfo.getSerial());
        } else if (status == 901) {
            this.platform.insertAndSendRecord("901", this.buyInfo.getSerial());
        } else if (status == 902) {
            this.platform.insertAndSendRecord("902", this.buyInfo.getSerial());
        } else if (status == -1) {
            this.platform.insertAndSendRecord("999", this.buyInfo.getSerial());
        } else {
            // Unlisted statuses become 999 followed by the status. With no pending branch in this
            // class, 20504 gives 99920504.
            this.platform.insertAndSendRecord("999" + String.valueOf(status), this.buyInfo.getSerial());
        }
        // Every nonzero status, listed or not, ends as a failure for both the listener and
        // analytics.
        if (status != 0) {
            this.platform.getActivity(this.context).runOnUiThread(new UniPayFailRunnable(this));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPay", "fail", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
        }
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPay -> operationEnd");
        if (!this.resultReported) {
            // A page closed without a result is marked by record -1, a cancel runnable on the UI
            // thread, cancel events and a -1 timing report.
            this.platform.insertAndSendRecord("-1", this.buyInfo.getSerial());
            this.platform.getActivity(this.context).runOnUiThread(new UniPayCancelRunnable(this));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "UniPay", "cancel", 0L);
            DataReportUtils.submitPayEvent("buy", "UniPay", "cancel", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.gameActivity, null, "/tpf/i/pay.action", String.valueOf(currentTimeMillis - this.startSDKTime), "-1");
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.payLocked = false;
        Logger.d("NdCommplatform", "UniPay | operationUnLock");
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "uniPay -> login -> operationSuccess");
        // Stores the token and expiry produced by a login done inside the pay page.
        this.platform.updateSession(token, expires);
    }
}
