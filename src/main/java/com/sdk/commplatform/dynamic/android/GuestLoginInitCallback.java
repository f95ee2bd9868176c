package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;

/**
 * Runs after a simple init step. Success continues to guestLogin with the guest login model
 * captured at creation, and failure reports a failed login and ends with -1.
 */
class GuestLoginInitCallback implements InitSimpleCallBack {
   final Commplatform owner;
   final Context context;
   final MiscCallbackListener.OnLoginProcessListener listener;
   final GuestLoginModel model;

   GuestLoginInitCallback(Commplatform owner, Context context, MiscCallbackListener.OnLoginProcessListener listener, GuestLoginModel model) {
      this.owner = owner;
      this.context = context;
      this.listener = listener;
      this.model = model;
   }

   @Override
   public void InitSimpleFailed() {
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      this.listener.finishLoginProcess(-1);
   }

   @Override
   public void InitSimpleSuccess() {
      this.owner.guestLogin(this.context, this.listener, this.model);
   }
}
