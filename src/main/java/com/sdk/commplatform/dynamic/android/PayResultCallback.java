/*
 * Delivers the result of a third-party payment for one order to the caller. Status 0 records "0"
 * for the order and builds a PayResult from payModel.cpParam. On the UI thread of the activity
 * resolved from context, it then passes code 0 and that result to whichever of callbackListener
 * and payProcessListener are non-null. Any other status records failCode, shows failure toast 3
 * and delivers -18003 with no result the same way. The record always uses the order id given at
 * construction, not the one passed into callback.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

/**
 * 支付结果
 */
class PayResultCallback extends CallbackListener<String> {
    
    final Commplatform commplatform;
    final String orderId;
    final CreatePayResultModel payModel;
    final Context context;
    final CallbackListener callbackListener;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;
    final String failCode;
    
    PayResultCallback(Commplatform commplatform, String orderId, CreatePayResultModel payModel, Context context, CallbackListener callbackListener, MiscCallbackListener.OnPayProcessListener payProcessListener, String failCode) {
        this.commplatform = commplatform;
        this.orderId = orderId;
        this.payModel = payModel;
        this.context = context;
        this.callbackListener = callbackListener;
        this.payProcessListener = payProcessListener;
        this.failCode = failCode;
    }
    
    @Override
    public void callback(int status, String orderId) {
        // Cleared before dispatch so the shared processing state is free even if a listener throws
        // on the UI thread.
        Commplatform.isProcessing = false;
        // Declared final so the anonymous Runnable below can capture it.
        final PayResult payResult;
        
        if (status == 0) {
            Logger.d("NdCommplatform", "setThirdPayResultListener SUCCESS");
            commplatform.insertAndSendRecord("0", this.orderId);
            payResult = commplatform.buildPayResult(payModel.cpParam);
            // Listeners run on the UI thread, and each is null-checked, so both are optional.
            commplatform.getActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        callbackListener.callback(0, payResult);
                    }
                    if (payProcessListener != null) {
                        payProcessListener.finishPayProcess(0);
                    }
                }
            });
            
        } else {
            Logger.d("NdCommplatform", "setThirdPayResultListener FAIL");
            
            // The failure record uses the code chosen by whoever built this callback, not the
            // status value received here.
            commplatform.insertAndSendRecord(failCode, this.orderId);
            // 显示支付失败的提示
            PlatformTools.showToast(context, 3);
            
            commplatform.getActivity(context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (callbackListener != null) {
                        callbackListener.callback(-18003, null);
                    }
                    if (payProcessListener != null) {
                        payProcessListener.finishPayProcess(-18003);
                    }
                }
            });
        }
    }
}
