/*
 * Callback of the auth-sub page: operationSuccess stores the expire time and tells the listener 0
 * on the UI thread, and operationEnd tells it -1 with -28004 when no success came first.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AuthSubPageCallback
  implements OperationCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Set to true by operationSuccess on its calling thread before the runnable is posted, so an
   * operationEnd that follows skips the failure callback.
   */
  boolean isSuccess;

  AuthSubPageCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
    this.isSuccess = false;
  }

  /**
   * innerLoginSuccess and operationUnLock do nothing here.
   */
  public void innerLoginSuccess(String token, String expires)
  {
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "isSuccess=" + this.isSuccess);
    if (!this.isSuccess)
      this.listener.callback(-1, -28004);
  }

  public void operationSuccess(String token, final String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess resultCode=" + resultCode);
    Logger.d("NdCommplatform", "authSubExtPage operationSuccess expires=" + expires);
    this.isSuccess = true;
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        SDKSharePreference.setAuthSubExpireTime(context, expires);
        listener.callback(0, 0);
      }
    });
  }

  public void operationUnLock()
  {
  }
}
