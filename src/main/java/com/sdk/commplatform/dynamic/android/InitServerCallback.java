/*
 * Adapts the portal init request's callbacks to Commplatform. Success hands the result to
 * onInitServerSuccess. Every error path funnels through initFailure into initCallbackFailure, with
 * a null first argument and the message "init refused".
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.InitCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Receives the portal's init reply: success keeps the result and finishes init, every failure
 * ends init as failed.
 */
class InitServerCallback implements InitCallback {
    final Commplatform owner;

    InitServerCallback(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void initSuccess(InitResultModel result) {
        owner.onInitServerSuccess(result);
    }

    @Override
    public void initFailure(int code) {
        owner.initCallbackFailure(null, code, "init refused");
    }

    @Override
    public void onCanceled(Object tag) {
        // A cancel carries no code of its own, so it is reported as -1, the same as a timeout.
        initFailure(-1);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int code, String desc) {
        initFailure(code);
        // Returning true tells the caller this error is handled here.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int code) {
        Logger.d("NdCommplatform", "init onConnectError");
        initFailure(code);
    }

    @Override
    public void onHttpError(Object tag, int status) {
        // The raw HTTP status becomes the init failure code, for example 404 is passed as 404.
        initFailure(status);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        initFailure(-1);
    }
}
