/*
 * Handles the reply to the auto-login request made during the login process. Success stores the
 * session, the external token and, by login type, the account fields, then tells the listener 0.
 * Any failure sends the player to the login page with the code captured at construction. Most
 * paths also submit an "auto" data event carrying the elapsed milliseconds since startTime.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Auto-login callback used inside the login process. Every failure clears loginInProgress, calls
 * onAutoLoginFailed, then hands the listener and the captured code to jumpToLoginPage.
 */
class AutoLoginRequestCallback implements AutoLoginCallback {
   final Commplatform owner;
   /**
    * Millisecond time the request started; a request started at 5000 that fails at 5800 submits
    * 800 as the event's duration.
    */
   final long startTime;
   final MiscCallbackListener.OnLoginProcessListener listener;
   final int code;
   final Context context;

   AutoLoginRequestCallback(Commplatform owner, long startTime, MiscCallbackListener.OnLoginProcessListener listener, int code, Context context) {
      this.owner = owner;
      this.startTime = startTime;
      this.listener = listener;
      this.code = code;
      this.context = context;
   }

   @Override
   public void autoLoginFail(int resultCode) {
      Logger.d("NdCommplatform", "autoLoginRequest | autoLoginFail, resultCode = " + resultCode);
      long currentTime = System.currentTimeMillis();
      DataReportUtils.submitEvent("auto", "fail", String.valueOf(resultCode), currentTime - this.startTime);
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
   }

   @Override
   public void autoLoginSuccess(AutoLoginResultModel model) {
      Logger.d("NdCommplatform", "autoLoginSuccess");
      long currentTime = System.currentTimeMillis();
      // Success submits -12 as its code value rather than a server code.
      DataReportUtils.submitEvent("auto", "success", String.valueOf(-12), currentTime - this.startTime);
      // When init recorded an msisdn, it is copied into the stored phone number; an empty one
      // leaves the phone number as it is.
      if(!StringUtil.isEmpty(SDKSharePreference.getInitMsisdn(Commplatform.appContext))) {
         Logger.d("NdCommplatform", "!StringUtil.isEmpty(SDKSharePreference.getInitMsisdn(mContext))");
         SDKSharePreference.setPhoneNumber(Commplatform.appContext, SDKSharePreference.getInitMsisdn(Commplatform.appContext));
      }

      // The flag is cleared before the model is read, so it is cleared even when model is null.
      Commplatform.loginInProgress = false;
      // With a null model nothing is stored, yet the listener is still told 0.
      if(model != null) {
         // The token itself is never logged; only whether it is present, shown as "***" or null.
         Logger.d("NdCommplatform", "model.token = " + (model.token != null ? "***" : null));
         Logger.d("NdCommplatform", "model.account = " + model.account);
         this.owner.updateSession(model.token, String.valueOf(model.expires));
         SDKSharePreference.setOAuthToken(this.context, model.extToken);
         // Type 1 stores an account login with both login and auth account, and type 2 stores a
         // guest login without the auth account. Any other type stores only the session and the
         // external token.
         if(model.loginType == 1) {
            Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 1");
            SDKSharePreference.setLoginStatus(this.context, LoginStatus.AccountLogin.toString());
            SDKSharePreference.setLoginAccount(this.context, model.account);
            SDKSharePreference.setAuthAccount(this.context, model.account);
         } else if(model.loginType == 2) {
            Logger.d("NdCommplatform", "autoLoginRequest | autoLoginSuccess, loginType == 2");
            SDKSharePreference.setLoginStatus(this.context, LoginStatus.GuestLogin.toString());
            SDKSharePreference.setLoginAccount(this.context, model.account);
         }
      }

      this.listener.finishLoginProcess(0);
   }

   @Override
   public void onCanceled(Object tag) {
      // Cancel submits no data event.
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
   }

   @Override
   public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
      long currentTime = System.currentTimeMillis();
      // Error paths submit the error or HTTP status code as the event's code string.
      DataReportUtils.submitEvent("auto", "fail", String.valueOf(errorCode), currentTime - this.startTime);
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
      return true;
   }

   @Override
   public void onConnectError(Object tag, int errorCode) {
      long currentTime = System.currentTimeMillis();
      DataReportUtils.submitEvent("auto", "fail", String.valueOf(errorCode), currentTime - this.startTime);
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
   }

   @Override
   public void onHttpError(Object tag, int statusCode) {
      long currentTime = System.currentTimeMillis();
      DataReportUtils.submitEvent("auto", "fail", String.valueOf(statusCode), currentTime - this.startTime);
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
   }

   @Override
   public void onRequestTimeout(Object tag) {
      long currentTime = System.currentTimeMillis();
      // A timeout has no server code, so the fixed value -23002 is submitted in its place.
      DataReportUtils.submitEvent("auto", "fail", String.valueOf(-23002), currentTime - this.startTime);
      Commplatform.loginInProgress = false;
      this.owner.onAutoLoginFailed();
      this.owner.jumpToLoginPage(this.listener, this.code);
   }
}
