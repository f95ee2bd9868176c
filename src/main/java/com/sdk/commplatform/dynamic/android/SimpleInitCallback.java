/*
 * Continues a login that was waiting on the simple init. On success, it starts the login with the
 * stored context and listener, passing 0 as the second argument. On failure, it clears the shared
 * operationLocked flag, reports a failed login event and ends the login with -12.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SimpleInitCallback implements InitSimpleCallBack {
    final Commplatform owner;
    final Context context;
    final MiscCallbackListener.OnLoginProcessListener loginListener;

    SimpleInitCallback(Commplatform owner, Context context, MiscCallbackListener.OnLoginProcessListener listener) {
        this.owner = owner;
        this.context = context;
        this.loginListener = listener;
    }

    @Override
    public void InitSimpleFailed() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "Login operationUnLock");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
        loginListener.finishLoginProcess(-12);
    }

    @Override
    public void InitSimpleSuccess() {
        owner.startLogin(context, 0, loginListener);
    }
}
