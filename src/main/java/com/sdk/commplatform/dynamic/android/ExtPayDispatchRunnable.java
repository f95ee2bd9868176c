/*
 * Records the external payment data for an order, then hands the payment to one of three
 * Commplatform pay routines, chosen by channel id. All values captured at construction are passed
 * through unchanged to the chosen routine. Channel ids other than 100060, 100000 and 100083 get
 * only the record step and no pay call, so in that case neither the callback nor the pay-process
 * listener is notified here.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils;
import com.sdk.commplatform.dynamic.android.extsdk.ExtPaymentData;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class ExtPayDispatchRunnable implements Runnable {
    final Commplatform commplatform;
    final ExtPaymentData extPayData;
    final String orderId;
    final String channelId;
    final Context context;
    final CallbackListener callback;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;
    final CreatePayResultModel resultModel;
    final String tradeParam;

    ExtPayDispatchRunnable(final Commplatform commplatform, final ExtPaymentData extPayData, final String orderId, final String channelId, final Context context, final CallbackListener callback, final MiscCallbackListener.OnPayProcessListener payProcessListener, final CreatePayResultModel resultModel, final String tradeParam) {
        this.commplatform = commplatform;
        this.extPayData = extPayData;
        this.orderId = orderId;
        this.channelId = channelId;
        this.context = context;
        this.callback = callback;
        this.payProcessListener = payProcessListener;
        this.resultModel = resultModel;
        this.tradeParam = tradeParam;
    }
    
    @Override
    public void run() {
        // The record is written before dispatch, so it exists even when no branch matches.
        // extPayData must be non-null, since its data field is read here.
        RecordDataExUtils.recordNumber5(Commplatform.appContext, this.extPayData.data, this.orderId, this.channelId);
        // Putting the constant first means a null channelId matches no branch instead of throwing.
        if ("100060".equals(this.channelId)) {
            Logger.d("NdCommplatform", "createPaySuccess EXTSDK_WO");
            this.commplatform.payByWo(this.context, this.callback, this.payProcessListener, this.resultModel, this.extPayData, this.orderId, this.tradeParam);
        }
        else if ("100000".equals(this.channelId)) {
            Logger.d("NdCommplatform", "createPaySuccess EXTSDK_MM");
            this.commplatform.payByMM(this.context, this.callback, this.payProcessListener, this.resultModel, this.extPayData, this.orderId, this.tradeParam);
        }
        else if ("100083".equals(this.channelId)) {
            Logger.d("NdCommplatform", "createPaySuccess EXTSDK_MIGU");
            this.commplatform.payByMigu(this.context, this.callback, this.payProcessListener, this.resultModel, this.extPayData, this.orderId, this.tradeParam);
        }
    }
}
