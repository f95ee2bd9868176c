/*
 * Handles the outcomes of the auto-login page for one login request. Success stores the session
 * through the owner, saves the token, login status and account in shared preferences, then calls
 * finishLoginProcess(0). Failure and switchAccount go to owner.autoLoginPageFallback instead.
 * guestToAccount opens a web page through ProxyActivity and registers a LoginOperationCallback
 * that reaches back to this object's owner and listener. The outcomes report the time elapsed
 * since startTime under the autoLogin action path, and unLocked clears the shared operationLocked
 * flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class AutoLoginPageCallback implements AutoLoginAndSwitchAccountCallBack {
    final Commplatform owner;
    final MiscCallbackListener.OnLoginProcessListener listener;
    /**
     * Milliseconds from System.currentTimeMillis, supplied by the caller and used to report how
     * long the auto login took; for example, startTime 1000 and now 3500 report 2500.
     */
    final long startTime;

    AutoLoginPageCallback(Commplatform owner, MiscCallbackListener.OnLoginProcessListener listener, long startTime) {
        this.owner = owner;
        this.listener = listener;
        this.startTime = startTime;
    }

    @Override
    public void autoLoginFail(int code) {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginFail");
        // The fallback always receives 0, not the failure code; the code only goes into the two
        // reports below as a string.
        owner.autoLoginPageFallback(listener, 0);
        long now = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "success", String.valueOf(code), now - startTime);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - startTime), "" + code);
    }

    @Override
    public void autoLoginSuccess(AutoLoginResultModel result) {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | autoLoginSuccess");
        long now = System.currentTimeMillis();
        DataReportUtils.submitEvent("auto", "success", String.valueOf(0), now - startTime);
        owner.updateSession(result.token, String.valueOf(result.expires));
        SDKSharePreference.setOAuthToken(Commplatform.appContext, result.extToken);
        // loginType 1 saves an account login and also sets the auth account. loginType 2 saves
        // account type 2 and a guest login, without an auth account. Any other value leaves these
        // preferences unchanged but still finishes the login with 0.
        if (result.loginType == 1) {
            Logger.d("NdCommplatform", "loginType == 1");
            SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
            SDKSharePreference.setLoginAccount(Commplatform.appContext, result.account);
            SDKSharePreference.setAuthAccount(Commplatform.appContext, result.account);
        } else if (result.loginType == 2) {
            Logger.d("NdCommplatform", "loginType == 2");
            SDKSharePreference.setLoginAccountType(Commplatform.appContext, 2);
            SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
            SDKSharePreference.setLoginAccount(Commplatform.appContext, result.account);
        }
        listener.finishLoginProcess(0);
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - startTime), "0");
    }

    @Override
    public void guestToAccount() {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | guestToAccount");
        // The page is started from the application context, which has no activity task, so
        // FLAG_ACTIVITY_NEW_TASK is required. ProxyActivity is launched with an extra.class string
        // naming WebviewActivity and the URL in the extras.
        Intent intent = new Intent();
        intent.setClass(Commplatform.appContext, ProxyActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Builds a URL shaped like
        // <portal>/tpf/i/guest.action?token=..&appID=..&authToken=..&simCardStatus=1.
        StringBuffer url = new StringBuffer();
        url.append(ServerUrl.getPortalONEHttpsAddr());
        url.append("/tpf/i/guest.action");
        url.append("?token=").append(Commplatform.token);
        url.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
        url.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
        TelephonyManager tm = (TelephonyManager) Commplatform.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // SIM_STATE_READY is sent as simCardStatus=1. Any other state sends 0.
        if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
            Logger.d("NdCommplatform", "getSimState = TelephonyManager.SIM_STATE_READY");
            url.append("&simCardStatus=").append("1");
        } else {
            Logger.d("NdCommplatform", "getSimState != TelephonyManager.SIM_STATE_READY");
            url.append("&simCardStatus=").append("0");
        }
        intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.WebviewActivity");
        Bundle extras = new Bundle();
        extras.putString("url", url.toString());
        intent.putExtras(extras);
        Commplatform.appContext.startActivity(intent);
        // Registered right after the page is started, so the page's results reach this login's
        // owner and listener through LoginOperationCallback.
        WebviewActivity.setNdCommCallback(new LoginOperationCallback(this));
    }

    @Override
    public void switchAccount() {
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | switchAccount");
        // Uses the same fallback as autoLoginFail, but sends no DataReportUtils event; only
        // reportData is called, with "switchAccount" as its result.
        owner.autoLoginPageFallback(listener, 0);
        long now = System.currentTimeMillis();
        RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - startTime), "switchAccount");
    }

    @Override
    public void unLocked() {
        // This static flag is also cleared by LoginOperationCallback and SimpleInitCallback.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "jumpToAutoLoginPage | operationUnLock");
    }
}
