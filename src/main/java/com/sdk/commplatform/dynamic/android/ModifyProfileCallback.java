/*
 * Relays the result of a modify-user request to a CallbackListener and, on success only, also to
 * the static Commplatform.profileUpdateListener. Failures give -13 for a rejected change, -12 for
 * cancel and -23002 for timeout. Interface, connection and HTTP errors give -1. Every failure
 * passes null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.ModifyUserCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class ModifyProfileCallback
  implements ModifyUserCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;

  ModifyProfileCallback(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
  
  public void modifyUserFailed(int resultCode)
  {
    // resultCode is only logged; the listener gets -13 whatever its value.
    Logger.d("NdCommplatform", "modifyUser | modifyUserFailed, resultCode = " + resultCode);
    listener.callback(-13, null);
  }
  
  public void modifyUserSuccess()
  {
    Logger.d("NdCommplatform", "modifyUser | modifyUserSuccess, profileUpdateListener=" + Commplatform.profileUpdateListener);
    // The caller hears 0, with data 0, first. Then the global profile listener, if one is set,
    // gets 0 with the profile held in commplatform.modifiedProfile.
    listener.callback(0, 0);
    if (Commplatform.profileUpdateListener != null)
      Commplatform.profileUpdateListener.callback(0, commplatform.modifiedProfile);
  }
  
  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "modifyUser | onCanceled");
    listener.callback(-12, null);
  }
  
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    Logger.d("NdCommplatform", "modifyUser | onCommonInterfaceError");
    listener.callback(-1, null);
    return true;
  }
  
  public void onConnectError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "modifyUser | onConnectError");
    listener.callback(-1, null);
  }
  
  /**
   * Unlike ModifyPasswordCallback, an HTTP error here gives -1 rather than -23002.
   */
  public void onHttpError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "modifyUser | onHttpError");
    listener.callback(-1, null);
  }
  
  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "modifyUser | onRequestTimeout");
    listener.callback(-23002, null);
  }
}
