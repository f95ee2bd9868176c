/*
 * Reacts to binding with the store client. Success goes straight to storeLogin with the saved
 * context, code and listener. Failure opens the app download screen through ProxyActivity and
 * registers a download callback that either resumes the same login or falls back to the login
 * page.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.content.Intent;

import com.huawei.higame.impl.BindListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

class StoreBindListener implements BindListener {
   final Commplatform owner;
   final Context context;
   final int code;
   final MiscCallbackListener.OnLoginProcessListener listener;

   StoreBindListener(Commplatform owner, Context context, int code, MiscCallbackListener.OnLoginProcessListener listener) {
      this.owner = owner;
      this.context = context;
      this.code = code;
      this.listener = listener;
   }

   @Override
   public void bindFailure() {
      Logger.d("NdCommplatform", "bindFailure");
      StoreAppDownloadCallback downloadCallback = new StoreAppDownloadCallback(this);
      Intent intent = new Intent();
      intent.setClass(this.context, ProxyActivity.class);
      // NEW_TASK is needed because the activity is started from the application context rather
      // than from an Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.DownloadAppActivity");
      Commplatform.appContext.startActivity(intent);
      DownloadAppActivity.setNdCommCallback(downloadCallback);
   }

   @Override
   public void bindSuccess() {
      Logger.d("NdCommplatform", "bindSuccess");
      this.owner.storeLogin(this.context, this.code, this.listener);
   }
}
