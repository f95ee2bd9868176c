/*
 * Links an init step to the account login: success continues into doLoginWithHWID with the same
 * listener, while failure releases Commplatform.operationLocked, reports a failed login event and
 * gives the listener -12 with no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class HwidLoginInitCallback
  implements InitSimpleCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;

  HwidLoginInitCallback(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
  
  public void InitSimpleFailed()
  {
    // Released here because the login never starts; the success path leaves this lock untouched.
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "loginWithHWID() | InitSimpleFailed, operationUnLock");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    listener.callback(-12, null);
  }
  
  public void InitSimpleSuccess()
  {
    Logger.d("NdCommplatform", "loginWithHWID() | InitSimpleSuccess");
    commplatform.doLoginWithHWID(listener);
  }
}
