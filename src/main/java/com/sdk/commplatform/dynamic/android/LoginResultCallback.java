/*
 * Applies the outcome of a client login request to Commplatform, local preferences and the
 * caller's login listener. On success it clears the shared static Commplatform.isProcessing flag.
 * It stores the phone number, account type 1, login status, account, VIP fields and session token
 * and expiry in SDKSharePreference. It also passes the token to commplatform.updateSession, then
 * reports 0 to the listener. Every failure path (explicit failure, cancel, interface, connection,
 * HTTP or timeout error) clears the same flag. It calls handleLoginFailure and finishes through
 * commplatform.finishLoginProcess with code 2, so callers see a single failure code whatever went
 * wrong.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class LoginResultCallback implements ClientLoginCallback {
    
    final Commplatform commplatform;
    final MiscCallbackListener.OnLoginProcessListener loginProcessListener;
    
    LoginResultCallback(Commplatform commplatform, MiscCallbackListener.OnLoginProcessListener loginProcessListener) {
        this.commplatform = commplatform;
        this.loginProcessListener = loginProcessListener;
    }
    
    @Override
    public void clientLoginFail(int resultCode) {
        // The flag is static and shared across Commplatform, so it must be cleared on every
        // outcome, or later login attempts may be treated as still in progress.
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
    }
    
    @Override
    public void clientLoginSuccess(ClientLoginResultModel model) {
        Logger.d("NdCommplatform", "higameLogin clientLoginSuccess");
        Logger.d("NdCommplatform", "model.account = " + model.userID);
        
        Commplatform.isProcessing = false;
        
        SDKSharePreference.setPhoneNumber(Commplatform.appContext, model.profile.msisdn);
        SDKSharePreference.setLoginAccountType(Commplatform.appContext, 1);
        SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
        SDKSharePreference.setLoginAccount(Commplatform.appContext, model.userID);
        
        // The expiry is handed to the session as a string here, but saved as its original value to
        // preferences below.
        commplatform.updateSession(model.token, String.valueOf(model.expires));
        
        // A non-numeric isVIP skips both VIP settings, because vipType is parsed after it in the
        // same try. The package name and id below are still stored either way.
        try {
            Logger.d("NdCommplatform", "profile.isVIP = " + model.profile.isVIP);
            SDKSharePreference.setIsVIP(Commplatform.appContext, Integer.parseInt(model.profile.isVIP));
            SDKSharePreference.setVipType(Commplatform.appContext, Integer.parseInt(model.profile.vipType));
        } catch (NumberFormatException e) {
            Logger.d("NdCommplatform", "Integer parser failure");
        }
        
        SDKSharePreference.setVipPackageName(Commplatform.appContext, model.profile.vipPackageName);
        SDKSharePreference.setVipPackageId(Commplatform.appContext, model.profile.vipPackageId);
        
        SDKSharePreference.setSessionID(Commplatform.appContext, model.token);
        SDKSharePreference.setSessionExpires(Commplatform.appContext, model.expires);
        // Success notifies the listener directly rather than through
        // commplatform.finishLoginProcess, and there is no null check, so this listener must be
        // non-null.
        loginProcessListener.finishLoginProcess(0);
    }
    
    @Override
    public void onCanceled(Object tag) {
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
    }
    
    @Override
    public boolean onCommonInterfaceError(Object tag, int resultCode, String desc) {
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
        return false;
    }
    
    @Override
    public void onConnectError(Object tag, int code) {
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
    }
    
    @Override
    public void onHttpError(Object tag, int status) {
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
    }
    
    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.isProcessing = false;
        commplatform.handleLoginFailure();
        commplatform.finishLoginProcess(loginProcessListener, 2);
    }
}
