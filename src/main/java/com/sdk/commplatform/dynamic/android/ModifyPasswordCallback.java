/*
 * Turns each outcome of a set-password request into a code on one CallbackListener, always with
 * null data: 0 on success, -12 on cancel, -23002 on HTTP error or timeout, and -1 for interface,
 * connection or set-password failures. Only success changes stored state, by clearing the saved
 * auto-login account and password.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.SetPasswordCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class ModifyPasswordCallback
  implements SetPasswordCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;

  ModifyPasswordCallback(Commplatform commplatform, CallbackListener listener, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
  }
  
  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "modifyPassword | onCanceled");
    listener.callback(-12, null);
  }
  
  /**
   * Returns true once the listener has been answered with -1; code and message are not read.
   */
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    Logger.d("NdCommplatform", "modifyPassword | onCommonInterfaceError");
    listener.callback(-1, null);
    return true;
  }
  
  public void onConnectError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "modifyPassword | onConnectError");
    listener.callback(-1, null);
  }
  
  /**
   * An HTTP error shares -23002 with a timeout, while a connection error gets -1.
   */
  public void onHttpError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "modifyPassword | onHttpError");
    listener.callback(-23002, null);
  }
  
  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "modifyPassword | onRequestTimeout");
    listener.callback(-23002, null);
  }
  
  public void setPasswordFailed()
  {
    Logger.d("NdCommplatform", "modifyPassword | setPasswordFailed");
    listener.callback(-1, null);
  }
  
  public void setPasswordSuccess()
  {
    Logger.d("NdCommplatform", "modifyPassword | setPasswordSuccess");
    // Both auto-login values are blanked before the listener hears 0, so code reacting to success
    // already sees them cleared.
    SDKSharePreference.setAutoLoginAccount(context, "");
    SDKSharePreference.setAutoLoginPassword(context, "");
    listener.callback(0, null);
  }
}
