/*
 * Handles the server's answer to the first premium-package subscription request and routes the
 * flow on. Success stores the returned session and account and reports 0. Cancel, network, HTTP,
 * timeout and generic errors report -13, and specific failure codes map to caller codes. Codes
 * 9924 and 9925 open SubPremiumPkgConfirmActivity through ProxyActivity, while 9925 without an SMS
 * access code starts a login instead. The login classes further down the chain read this object's
 * platform, context, model and callback through their owner fields, and every branch that reports
 * to the caller first clears Commplatform.inProgress.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgModel;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class SubPremiumPkgResultCallback implements SubPremiumPkgCallback {
    final CallbackListener callback;
    final Context context;
    final Commplatform platform;
    /**
     * The request model is shared and mutable: the login retry overwrites its token before the
     * model is resent.
     */
    final SubPremiumPkgModel pkgModel;

    SubPremiumPkgResultCallback( final Commplatform platform,  final CallbackListener callback, final Context context, final SubPremiumPkgModel subPremiumPkgModel) {
        this.platform = platform;
        this.callback = callback;
        this.context = context;
        this.pkgModel = subPremiumPkgModel;
    }

    @Override
    public void onCanceled(Object tag) {
        // Cancel, connection, HTTP and timeout outcomes pass no detail to the caller; each clears
        // the in-progress flag and reports -13.
        Commplatform.inProgress = false;
        callback.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag,  int resultCode,  String message) {
        Logger.d("NdCommplatform", "onCommonInterfaceError resultCode = " + resultCode);
        Commplatform.inProgress = false;
        callback.callback(-13, null);
        return true;
    }

    @Override
    public void onConnectError(Object tag, int resultCode) {
        Commplatform.inProgress = false;
        callback.callback(-13, null);
    }

    @Override
    public void onHttpError(Object tag, int resultCode) {
        Commplatform.inProgress = false;
        callback.callback(-13, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.inProgress = false;
        callback.callback(-13, null);
    }

    @Override
    public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult subPremiumPkgResult) {
        Logger.d("NdCommplatform", "subPremiumPkgFailure resultCode = " + resultCode);
        // Failure codes map to caller codes as follows: 9907 gives 1001, 9908 gives 1002, 9912
        // gives -20 and 9927 gives 1003, while 9926, 9999 and any unlisted code give -13.
        if (resultCode == 9907) {
            Commplatform.inProgress = false;
            callback.callback(1001, null);
        } else if (resultCode == 9908) {
            Commplatform.inProgress = false;
            callback.callback(1002, null);
        } else if (resultCode == 9912) {
            Commplatform.inProgress = false;
            callback.callback(-20, null);
        } else if (resultCode == 9926) {
            Commplatform.inProgress = false;
            callback.callback(-13, null);
        } else if (resultCode == 9927) {
            Commplatform.inProgress = false;
            callback.callback(1003, null);
        } else if (resultCode == 9999) {
            Commplatform.inProgress = false;
            callback.callback(-13, null);
        } else if (resultCode == 9924) {
            // ProxyActivity receives only the confirm screen's class name, under extra.class. The
            // screen's type, result, model and listener go on static members of
            // SubPremiumPkgConfirmActivity before startActivity is called, and inProgress stays
            // set on this path.
            Intent confirmIntent = new Intent();
            confirmIntent.setClass(context, ProxyActivity.class);
            confirmIntent.putExtra("extra.class", SubPremiumPkgConfirmActivity.class.getName());
            confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            SubPremiumPkgConfirmActivity.ConfirmType = 2;
            SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
            SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(pkgModel);
            SubPremiumPkgConfirmActivity.setCallback(new SubPremiumPkgConfirmListener(this));
            context.startActivity(confirmIntent);
        } else if (resultCode == 9925) {
            // Taken together, the outer and inner tests give three cases. A null result reports
            // -13, a result with an empty SMS access code leads to a login and retry, and a
            // non-empty access code opens the SMS confirm screen as type 1.
            if (subPremiumPkgResult == null || StringUtil.isEmpty(subPremiumPkgResult.sms.accessCode)) {
                if (subPremiumPkgResult == null || !StringUtil.isEmpty(subPremiumPkgResult.sms.accessCode)) {
                    Commplatform.inProgress = false;
                    callback.callback(-13, null);
                } else {
                    Logger.d("NdCommplatform", "subPremiumPkgResult.sms.accessCode is empty");
                    Commplatform.inProgress = false;
                    // inProgress is cleared before the login starts, and the login runs on the UI
                    // thread of the activity that platform.getActivity returns.
                    // SubPremiumPkgLoginListener then reports -12 on login failure, or resends the
                    // request with the new session on success.
                    platform.getActivity(context).runOnUiThread(new SubPremiumPkgLoginRunnable(this));
                }
            } else {
                Logger.d("NdCommplatform", "subPremiumPkgResult.sms.accessCode is not empty");
                Intent confirmIntent = new Intent();
                confirmIntent.setClass(context, ProxyActivity.class);
                confirmIntent.putExtra("extra.class", SubPremiumPkgConfirmActivity.class.getName());
                confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                SubPremiumPkgConfirmActivity.ConfirmType = 1;
                SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
                SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(pkgModel);
                SubPremiumPkgConfirmActivity.setCallback(new SubPremiumPkgSmsConfirmListener(this));
                context.startActivity(confirmIntent);
            }
        } else {
            Commplatform.inProgress = false;
            callback.callback(-13, null);
        }
    }

    @Override
    public void subPremiumPkgSuccess(SubPremiumPkgResult subPremiumPkgResult) {
        Logger.d("NdCommplatform", "subPremiumPkgSuccess");
        if (subPremiumPkgResult != null) {
            // Session and account data are stored only when a result is present; the callback gets
            // 0 either way. The session is stored as every login stores it, so the SDK's calls
            // send it; expire is given in hours.
            platform.updateSession(subPremiumPkgResult.token, subPremiumPkgResult.expire);
            SDKSharePreference.setLoginAccountType(context, 1);
            SDKSharePreference.setLoginStatus(context, LoginStatus.AccountLogin.toString());
            SDKSharePreference.setLoginAccount(context, subPremiumPkgResult.userID);
            SDKSharePreference.setAuthAccount(context, subPremiumPkgResult.userID);
            SDKSharePreference.setPhoneNumber(context, subPremiumPkgResult.msisdn);
        }
        Commplatform.inProgress = false;
        callback.callback(0, null);
    }

}
