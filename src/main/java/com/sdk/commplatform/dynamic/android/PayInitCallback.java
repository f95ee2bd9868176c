/*
 * Continues a payment once the platform's simple init reports back. Success passes the stored
 * purchase arguments unchanged to doPay. Failure releases the shared static pay lock and posts the
 * failure handling to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.BuyInfo;

class PayInitCallback implements InitSimpleCallBack {
    final Commplatform platform;
    final BuyInfo buyInfo;
    final OperationCallback callback;
    final Context context;
    final MiscCallbackListener.OnPayProcessListener listener;
    final int payType;

    PayInitCallback(Commplatform platform, BuyInfo buyInfo, Context context, MiscCallbackListener.OnPayProcessListener listener, int payType, OperationCallback callback) {
        this.platform = platform;
        this.buyInfo = buyInfo;
        this.context = context;
        this.listener = listener;
        this.payType = payType;
        this.callback = callback;
    }

    @Override
    public void InitSimpleFailed() {
        Logger.d("NdCommplatform", "innerPay | InitSimpleFailed");
        // The static pay lock is cleared here, on the thread that reports the init failure, before
        // the failure runnable is posted.
        Commplatform.payLocked = false;
        Logger.d("NdCommplatform", "innerPay | operationUnLock");
        // The posted runnable reads payType, buyInfo, listener and platform back from this object
        // when it runs.
        this.platform.getActivity(this.context).runOnUiThread(new PayInitFailRunnable(this));
    }

    @Override
    public void InitSimpleSuccess() {
        this.platform.doPay(this.buyInfo, this.context, this.listener, this.payType, this.callback);
    }
}
