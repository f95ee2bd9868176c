/*
 * Turns the unsubscribe dialog's three outcomes into listener calls. Cancel reports -12 with null.
 * OK shows the localized success toast and then reports 0 with null. A password error is only
 * logged, and the listener is not called.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.UnsubVipCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Maps the unsubscribe dialog's choices to listener results.
 */
class UnsubVipDialogCallback implements UnsubVipCallback {
    UnsubVipDialogCallback(Commplatform commplatform, Context context, CallbackListener listener) {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
    }

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;

    @Override
    public void onCancel() {
        Logger.d("NdCommplatform", "unsubvip dialog select cancel");
        listener.callback(-12, null);
    }

    @Override
    public void onOK() {
        Logger.d("NdCommplatform", "unsubvip dialog select ok");
        // With a null context, showToast only logs a warning and shows nothing, but the listener
        // still receives 0 afterwards.
        PlatformTools.showToast(context, commplatform.getSdkResources().getResources()
                .getString(R.string.unsub_successfully));
        listener.callback(0, null);
    }

    @Override
    public void pwdErr() {
        Logger.d("NdCommplatform", "unsubvip password error");
    }
}
