package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.AutoLoginAndSwitchAccountCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Callback for the ext auto-login page (its log tag is jumpToAutoPageExt); unlike
 * AutoLoginPageCallback it offers no guest-to-account or account switch: guestToAccount and
 * switchAccount do nothing, and loginInProgress is cleared only in unLocked, not on success or
 * failure.
 */
class AutoPageExtCallback implements AutoLoginAndSwitchAccountCallBack {
   final Commplatform owner;
   final MiscCallbackListener.OnLoginProcessListener listener;

   AutoPageExtCallback(Commplatform owner, MiscCallbackListener.OnLoginProcessListener listener) {
      this.owner = owner;
      this.listener = listener;
   }

   @Override
   public void autoLoginFail(int resultCode) {
      Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginFail");
      // Failure passes a fixed code 0 to jumpToLoginPage rather than a captured code.
      this.owner.jumpToLoginPage(this.listener, 0);
   }

   @Override
   public void autoLoginSuccess(AutoLoginResultModel model) {
      Logger.d("NdCommplatform", "jumpToAutoPageExt | autoLoginSuccess");
      // Token and expiry are stored before the login-type branch. Type 1 records an account login
      // plus the auth account.
      this.owner.updateSession(model.token, String.valueOf(model.expires));
      SDKSharePreference.setOAuthToken(Commplatform.appContext, model.extToken);
      if(model.loginType == 1) {
         Logger.d("NdCommplatform", "loginType == 1");
         SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
         SDKSharePreference.setLoginAccount(Commplatform.appContext, model.account);
         SDKSharePreference.setAuthAccount(Commplatform.appContext, model.account);
      } else if(model.loginType == 2) {
         Logger.d("NdCommplatform", "loginType == 2");
         // Unlike the other auto-login callbacks, a guest login here also stores account type 2.
         SDKSharePreference.setLoginAccountType(Commplatform.appContext, 2);
         SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
         SDKSharePreference.setLoginAccount(Commplatform.appContext, model.account);
      }

      this.listener.finishLoginProcess(0);
   }

   @Override
   public void guestToAccount() {}

   @Override
   public void switchAccount() {}

   @Override
   public void unLocked() {
      Commplatform.loginInProgress = false;
      Logger.d("NdCommplatform", "jumpToAutoPageExt | operationUnLock");
   }
}
