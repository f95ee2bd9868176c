/*
 * Tracks the bill-query operation. It forwards an inner login to the platform, reports a
 * queryBills success or failure event, and clears the shared static operation lock on unlock.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class QueryBillsCallback
  implements OperationCallback
{
  final Commplatform commplatform;

  QueryBillsCallback(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }
  
  public void innerLoginSuccess(String token, String expires)
  {
    Logger.d("NdCommplatform", "queryBills | innerLoginSuccess");
    commplatform.handleInnerLoginSuccess(token, expires);
  }
  
  public void operationEnd()
  {
    Logger.d("NdCommplatform", "queryBills | operationEnd");
    // operationEnd is always reported as a failure; only operationSuccess reports success, and it
    // does not use its token, expiry or result code.
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills", "fail", 0L);
  }
  
  public void operationSuccess(String token, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "queryBills | operationSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "queryBills", "success", 0L);
  }
  
  public void operationUnLock()
  {
    Commplatform.operationLocked = false;
    Logger.d("NdCommplatform", "queryBills | operationUnLock");
  }
}
