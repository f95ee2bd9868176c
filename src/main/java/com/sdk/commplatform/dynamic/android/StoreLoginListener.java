package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.huawei.higame.impl.LoginListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Login result from the bound client. It decides between continuing, stopping with -12, or falling
 * back to jumpToLoginPage.
 */
class StoreLoginListener implements LoginListener {
   final Commplatform owner;
   final MiscCallbackListener.OnLoginProcessListener listener;
   final Context context;
   final int code;

   StoreLoginListener(Commplatform owner, MiscCallbackListener.OnLoginProcessListener listener, Context context, int code) {
      this.owner = owner;
      this.listener = listener;
      this.context = context;
      this.code = code;
   }

   @Override
   public void loginResult(int resultCode, String token, String accountName, long timestamp, String message) {
      // Only result 0 with a non-null token counts as success. Account type 4 and the account name
      // are stored before autoLoginRequest continues with the token.
      if(resultCode == 0 && token != null) {
         Logger.d("NdCommplatform", "loginResult success to autoLogin");
         Commplatform.loginInProgress = false;
         SDKSharePreference.setLoginAccountType(Commplatform.appContext, 4);
         SDKSharePreference.setAutoLoginAccount(Commplatform.appContext, accountName);
         this.owner.autoLoginRequest(Commplatform.appContext, this.listener, token, 1);
      } else if(resultCode == 1) {
         PlatformTools.showToast(this.context, this.owner.getSdkResources().getResources().getString(R.string.client_is_login));
         Commplatform.loginInProgress = false;
         this.listener.finishLoginProcess(-12);
      } else {
         // Any other result leaves loginInProgress unchanged and goes to jumpToLoginPage.
         this.owner.jumpToLoginPage(this.listener, this.code);
      }

   }
}
