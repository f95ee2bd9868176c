/*
 * Settles an asynchronous in-app purchase when the pay page reports back. operationSuccess reports
 * the elapsed time, removes the order's serial from the platform's pay maps and sends a record
 * code for the status. It then hands the listener a result on the UI thread, each through its own
 * runnable: 0 for success, -6004 for 20504, -4004 for 20505, or -18003 for any other status.
 * Success is also reported to Kochava, Adjust and analytics. operationEnd reports a cancel
 * (-18004, record -1) only if operationSuccess never ran, which resultReported tracks.
 * operationUnLock clears Commplatform.payLocked, and a login during the flow refreshes the
 * session.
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

class UniPayAsynCallback implements OperationCallback {
    final Commplatform platform;
    /**
     * Set at the start of operationSuccess; operationEnd reads it to tell a page that was closed
     * from one that was answered.
     */
    boolean resultReported = false;
    final BuyInfo buyInfo;
    final Context context;
    final MiscCallbackListener.OnPayProcessListener listener;
    /**
     * Compared with System.currentTimeMillis, so both report paths send the time elapsed since
     * this value in milliseconds.
     */
    final long startSDKTime;

    UniPayAsynCallback(Commplatform platform, long startSDKTime, BuyInfo buyInfo, Context context,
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
        Logger.d("NdCommplatform", "uniPayAsyn -> operationSuccess resultCode = " + status);
        long currentTimeMillis = System.currentTimeMillis();
        // The last argument is "0" for every status; only operationEnd sends "-1".
        RecordDataUtil.reportData(Commplatform.gameActivity, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startSDKTime), "0");
        // The serial leaves both pay maps before any branch runs, so it is removed for every
        // status, including pending 20504.
        this.platform.deletePayMap(this.buyInfo.getSerial());
        this.platform.deletePayContextMap(this.buyInfo.getSerial());
        if (status == 0) {
            this.platform.insertAndSendRecord("0", this.buyInfo.getSerial());
            this.platform.getActivity(this.context).runOnUiThread(new UniPayAsynSuccessRunnable(this));
            String currency = this.platform.getCurrency();
            // The amount is count times price in double arithmetic, so count 2 at price 3 gives
            // 6.0. Kochava receives it joined to the currency, as 6.0USD when the currency is USD.
            double amount = this.buyInfo.getCount() * (double) this.buyInfo.getProductPrice();
            SafeLog.printSafeLog("NdCommplatform", "uniPayAsyn | thirdSDK Reporting, amount=" + amount + ", currency=" + currency, FilterMode.STRING);
            ProxyKochava.event(this.platform.kochavaLoader, "IAP", amount + currency);
            ProxyAdjust.trackEvent(this.platform.adjustLoader, SDKConfig.getInstance().getAdjustIapEventId(), amount, currency);
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "success", 0L);
            DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "success", (long) amount, this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
        } else if (status == 20504) {
            this.platform.getActivity(this.context).runOnUiThread(new UniPayAsynPendingRunnable(this));
        } else if (status == 20505) {
            this.platform.getActivity(this.context).runOnUiThread(new UniPayAsynUnpaidRunnable(this));
        } else if (status == 1) {
            this.platform.insertAndSendRecord("001", this.buyInfo.getSerial());
        } else if (status == 901) {
            this.platform.insertAndSendRecord("901", this.buyInfo.getSerial());
        } else if (status == 902) {
            this.platform.insertAndSendRecord("902", this.buyInfo.getSerial());
        } else if (status == -1) {
            this.platform.insertAndSendRecord("999", this.buyInfo.getSerial());
        } else {
            // Unlisted statuses become 999 followed by the decimal status, so 42 gives 99942 and
            // -5 gives 999-5, while -1 alone maps to plain 999.
            this.platform.insertAndSendRecord("999" + String.valueOf(status), this.buyInfo.getSerial());
        }
        if (status == 0) {
            return;
        }
        // Reached for 1, 901, 902, -1 and any unlisted nonzero status; each reports -18003 and the
        // fail events.
        if (status != 20504 && status != 20505) {
            this.platform.getActivity(this.context).runOnUiThread(new UniPayAsynFailRunnable(this));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "fail", 0L);
            DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "fail", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
        }
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "uniPayAsyn -> operationEnd");
        if (!this.resultReported) {
            this.platform.insertAndSendRecord("-1", this.buyInfo.getSerial());
            this.platform.getActivity(this.context).runOnUiThread(new UniPayAsynCancelRunnable(this));
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayAsyn", "cancel", 0L);
            // On cancel, the pay event is labelled fail while the interface event says cancel.
            DataReportUtils.submitPayEvent("buy", "uniPayAsyn", "fail", (long) this.buyInfo.getProductPrice() * this.buyInfo.getCount(), this.buyInfo.getProductId(), this.buyInfo.getProductName(), "IAP", null, null, this.buyInfo.getProductPrice(), this.buyInfo.getCount(), this.buyInfo.getSerial(), "self");
            long currentTimeMillis = System.currentTimeMillis();
            RecordDataUtil.reportData(Commplatform.gameActivity, null, "/tpf/i/payasyn.action", String.valueOf(currentTimeMillis - this.startSDKTime), "-1");
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.payLocked = false;
        Logger.d("NdCommplatform", "uniPayAsyn | operationUnLock");
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "uniPayAsyn -> login -> operationSuccess");
        // Stores the token and expiry produced by a login done inside the pay page.
        this.platform.updateSession(token, expires);
    }
}
