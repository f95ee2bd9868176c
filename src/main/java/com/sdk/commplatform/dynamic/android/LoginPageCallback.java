/*
 * Follows the login page for an OnLoginProcessListener and reports how it ended. Success saves the
 * session, tells the listener 0 and records the time since startTime with result "0". operationEnd
 * reports -12 and records "-1", but only if the stored status still reads NotLogin.
 * operationUnLock only clears loginInProgress.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class LoginPageCallback implements OperationCallback {
   final Commplatform owner;
   final MiscCallbackListener.OnLoginProcessListener listener;
   /**
    * Both time reports send the current time minus this value; for example, 5000 and 8200 give
    * "3200".
    */
   final long startTime;

   LoginPageCallback(Commplatform owner, MiscCallbackListener.OnLoginProcessListener listener, long startTime) {
      this.owner = owner;
      this.listener = listener;
      this.startTime = startTime;
   }

   /**
    * Left empty, so only operationSuccess reports a login made on the page.
    */
   @Override
   public void innerLoginSuccess(String session, String expires) {}

   @Override
   public void operationEnd() {
      Logger.d("NdCommplatform", "loginNoAutoNormal | login operationEnd, mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
      // The failed login call is reported, the listener hears -12, and the page time is recorded,
      // only while the stored status is still NotLogin.
      if(SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.NotLogin.toString())) {
         DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
         this.listener.finishLoginProcess(-12);
         long currentTime = System.currentTimeMillis();
         RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(currentTime - this.startTime), "-1");
      }

   }

   @Override
   public void operationSuccess(String session, String expires, int type) {
      // Only whether a session is present is logged, shown as "***"; the session value itself is
      // never written.
      Logger.d("NdCommplatform", "loginNoAutoNormal | login operationSuccess, session = " + (session != null ? "***" : null) + ", expires = " + expires);
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
      // Session and expiry go to updateSession before the listener is told 0.
      this.owner.updateSession(session, expires);
      this.listener.finishLoginProcess(0);
      long currentTime = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/loginPage.action", String.valueOf(currentTime - this.startTime), "0");
   }

   @Override
   public void operationUnLock() {
      // Only the flag is cleared here; the listener is not called.
      Commplatform.loginInProgress = false;
      Logger.d("NdCommplatform", "loginNoAutoNormal | login operationUnLock");
   }
}
