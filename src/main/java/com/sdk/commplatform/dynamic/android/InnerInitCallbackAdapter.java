/*
 * Chains inner initialization into login. On success it asks the owning Commplatform to log in
 * with the same context and listener, so the listener hears the login result. On failure the
 * listener gets -1 with no data and no login is tried.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InnerInitCallbackAdapter extends InnerInitCallback {

    final Commplatform commplatform;

    final Context context;

    final CallbackListener listener;


    InnerInitCallbackAdapter(Commplatform commplatform, Context context, CallbackListener listener) {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void innerInitSuccess() {
        Logger.d("NdCommplatform", "innerInitSuccess");
        this.commplatform.loginInner(this.context, this.listener);
    }

    @Override
    public void innerInitFailure() {
        Logger.d("NdCommplatform", "innerInitFailure");
        this.listener.callback(-1, null);
    }

}
