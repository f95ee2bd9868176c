/*
 * Posted by GiftListResultCallback when the server reports an interface error. It logs the error,
 * reports a failed getGiftList event and gives the caller's listener -1 and null. The error code
 * and message are not passed on.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListInterfaceErrorRunnable
  implements Runnable
{
  final GiftListResultCallback giftListCallback;
  
  GiftListInterfaceErrorRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | onCommonInterfaceError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
    this.giftListCallback.listener.callback(-1, null);
  }
}
