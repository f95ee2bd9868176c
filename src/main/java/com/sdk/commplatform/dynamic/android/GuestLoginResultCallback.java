/*
 * Handles the outcome of a guest-login request. Each outcome reports an interface event, updates
 * the stored login status and finishes the caller's login process with a result code. Success
 * refreshes the session, stores the account type, account and GuestLogin status, sets expireTime
 * and notifies the platform before finishing with 0. Cancel stores NotLogin and finishes with -12;
 * every failure stores NotLogin and finishes with -10. Only failure, success and cancel report the
 * elapsed time since startTime for the guestLogin action.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.GuestLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

class GuestLoginResultCallback implements GuestLoginCallback {
   final Commplatform owner;
   /**
    * startTime is a System.currentTimeMillis value; it is subtracted from the current time to get
    * the request duration sent to reportData.
    */
   final long startTime;
   final Context context;
   final MiscCallbackListener.OnLoginProcessListener listener;

   GuestLoginResultCallback(Commplatform owner, long startTime, Context context, MiscCallbackListener.OnLoginProcessListener listener) {
      this.owner = owner;
      this.startTime = startTime;
      this.context = context;
      this.listener = listener;
   }

   @Override
   public void gusetloginFailure(int code) {
      Logger.d("NdCommplatform", "ndLoginEx gusetloginFailure code = " + code);
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      // With an Activity context the result is posted to its UI thread; otherwise the listener is
      // called directly on the current thread.
      if(this.context instanceof Activity) {
         this.owner.getActivity(this.context).runOnUiThread(new GuestLoginFailRunnable(this));
      } else {
         this.listener.finishLoginProcess(-10);
      }

      long currentTime = System.currentTimeMillis();
      // The elapsed milliseconds are reported with the failure code as a string; for example, a
      // start of 1000 and a current time of 1450 give "450".
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTime - this.startTime), "" + code);
   }

   @Override
   public void gusetloginSuccess(GuestLoginResultModel model) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
      Logger.d("NdCommplatform", "ndLoginEx gusetloginSuccess");
      long currentTime = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTime - this.startTime), "0");
      // The session is refreshed with the new token before the account details and status are
      // stored and before the caller is told.
      this.owner.onSessionRefreshed(model.token, model.expires);
      SDKSharePreference.setLoginAccountType(Commplatform.appContext, model.loginType);
      SDKSharePreference.setLoginAccount(Commplatform.appContext, model.account);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.GuestLogin.toString());
      // expires is multiplied by 36,000,000; for example, expires 2 gives an expireTime of
      // 72,000,000.
      this.owner.expireTime = model.expires * 3600000L * 10L;
      this.owner.onGuestLoginSuccess();
      if(this.context instanceof Activity) {
         this.owner.getActivity(this.context).runOnUiThread(new GuestLoginSuccessRunnable(this));
      } else {
         this.listener.finishLoginProcess(0);
      }

   }

   @Override
   public void onCanceled(Object tag) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "cancel", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      // Unlike failure and success, cancel calls the listener directly even for an Activity
      // context, and it reports the elapsed time with the code -1.
      this.listener.finishLoginProcess(-12);
      long currentTime = System.currentTimeMillis();
      RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/guestLogin.action", String.valueOf(currentTime - this.startTime), "-1");
   }

   @Override
   public boolean onCommonInterfaceError(Object tag, int errorCode, String message) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      this.listener.finishLoginProcess(-10);
      return true;
   }

   @Override
   public void onConnectError(Object tag, int errorCode) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      this.listener.finishLoginProcess(-10);
   }

   @Override
   public void onHttpError(Object tag, int statusCode) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      this.listener.finishLoginProcess(-10);
   }

   @Override
   public void onRequestTimeout(Object tag) {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.NotLogin.toString());
      this.listener.finishLoginProcess(-10);
   }
}
