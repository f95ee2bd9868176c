/*
 * Turns the result of an auto-login request into a single call on the caller's listener. On
 * success it stores the session through the owner's updateSession, writes the token, login status
 * and account into preferences according to the login type, and then reports 0 with a LoginInfo
 * built mostly from those preferences. Each failure-style callback first clears the static
 * loginInProgress flag. It then either reports -1 for a silent login, or hands the same listener
 * to loginHiGameWithSDK, so a visible login moves on to the SDK login instead of ending.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.login.callback.AutoLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;

class HiGameAutoLoginCallback implements AutoLoginCallback {
   /**
    * The owner's silentLogin flag is read when a result arrives, not when this callback is built,
    * so its value at that moment decides the branch.
    */
   final Commplatform owner;
   final CallbackListener listener;
   final Context context;

   HiGameAutoLoginCallback(Commplatform owner, CallbackListener listener, Context context) {
      this.owner = owner;
      this.listener = listener;
      this.context = context;
   }

   @Override
   public void autoLoginFail(int resultCode) {
      // On failure, a silent login reports -1 with no info and shows nothing. Otherwise control
      // passes to loginHiGameWithSDK with the same listener. Every failure-style handler below follows
      // this same pattern.
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }
   }

   @Override
   public void autoLoginSuccess(AutoLoginResultModel model) {
      Logger.d("NdCommplatform", "autoLoginSuccess for higame");
      // The flag is cleared before any preference write, so it is already false if a later step
      // throws.
      Commplatform.loginInProgress = false;
      // A null model skips every write, yet the listener still gets 0 with a null token and
      // whatever values the preferences already hold.
      if(model != null) {
         this.owner.updateSession(model.token, String.valueOf(model.expires));
         // The extended token is written with this callback's own context, while the reads below
         // use Commplatform.appContext.
         SDKSharePreference.setOAuthToken(this.context, model.extToken);
         // Type 1 records an account login and sets both the login and auth account. Type 2
         // records a guest login without the auth account. Any other value stores only the session
         // and OAuth token and leaves the previous login status in place.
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

      // User id, expiry, account name and VIP fields are read back from preferences, so they
      // reflect the writes just made. Only the token is taken straight from the model, when one
      // came back.
      LoginInfo info = new LoginInfo();
      info.setUserId(SDKSharePreference.getLoginAccount(Commplatform.appContext));
      info.setToken(model != null ? model.token : null);
      info.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
      info.setAccount(SDKSharePreference.getHwidSdkLoginAccountName(Commplatform.appContext));
      info.setVipStatus(SDKSharePreference.getIsVip(Commplatform.appContext));
      info.setVipType(SDKSharePreference.getVipType(Commplatform.appContext));
      info.setVipPkgName(SDKSharePreference.getVipPackageName(Commplatform.appContext));
      this.listener.callback(0, info);
   }

   @Override
   public void onCanceled(Object tag) {
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }
   }

   @Override
   public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }

      return true;
   }

   @Override
   public void onConnectError(Object tag, int errorCode) {
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }

   }

   @Override
   public void onHttpError(Object tag, int statusCode) {
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }

   }

   @Override
   public void onRequestTimeout(Object tag) {
      Commplatform.loginInProgress = false;
      if(this.owner.silentLogin) {
         this.listener.callback(-1, null);
      } else {
         this.owner.loginHiGameWithSDK(this.listener);
      }

   }
}
