/*
 * Continues a client login once the simple init finishes. Success starts the login with the same
 * listener, and failure reports a login failure event and ends the login with -12.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class ClientLoginInitCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final Context context;
  final MiscCallbackListener.OnLoginProcessListener listener;

  ClientLoginInitCallback(Commplatform commplatform, Context context, MiscCallbackListener.OnLoginProcessListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  public void InitSimpleFailed()
  {
    // Only the failure path clears the shared lock; the success path leaves it for the startLogin
    // flow.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "ClientLogin | InitSimpleFailed, operationUnLock");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    listener.finishLoginProcess(-12);
  }
  
  public void InitSimpleSuccess()
  {
    Logger.d("NdCommplatform", "ClientLogin | InitSimpleSuccess");
    commplatform.startLogin(context, 1, listener);
  }
}
