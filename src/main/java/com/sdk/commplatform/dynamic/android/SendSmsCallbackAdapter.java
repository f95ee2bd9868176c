/*
 * Passes the result of an SMS-sending request to an activity-side callback. The success model is
 * forwarded as is. The plain failure and each of the five transport or server error kinds all
 * become the same argument-less sendSmsFail, so status codes, result codes and messages are
 * dropped here.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsToActivityCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

class SendSmsCallbackAdapter implements SendSmsCallback {
    final Commplatform owner;
    final SendSmsToActivityCallback callback;

    SendSmsCallbackAdapter(Commplatform commplatform, SendSmsToActivityCallback callback) {
        this.owner = commplatform;
        this.callback = callback;
    }

    @Override
    public void sendSmsSuccess(SendSmsResultModel sendSmsResultModel) {
        this.callback.sendSmsSuccess(sendSmsResultModel);
    }

    @Override
    public void sendSmsFail() {
        this.callback.sendSmsFail();
    }

    @Override
    public void onConnectError(Object operate, int what) {
        this.callback.sendSmsFail();
    }

    @Override
    public void onRequestTimeout(Object operate) {
        this.callback.sendSmsFail();
    }

    @Override
    public void onHttpError(Object operate, int statusCode) {
        this.callback.sendSmsFail();
    }

    @Override
    public boolean onCommonInterfaceError(Object operate, int resultCode, String message) {
        // Returns true for every common interface error after reporting it as a plain failure.
        this.callback.sendSmsFail();
        return true;
    }

    @Override
    public void onCanceled(Object operate) {
        this.callback.sendSmsFail();
    }
}
