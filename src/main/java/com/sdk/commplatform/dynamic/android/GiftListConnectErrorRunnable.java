/*
 * Posted to the UI thread by GiftListResultCallback.onConnectError. It logs the error, submits a
 * fail interface event for getGiftList, and hands -1 with null data to the owner's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListConnectErrorRunnable
  implements Runnable
{
  final GiftListResultCallback giftListCallback;
  
  GiftListConnectErrorRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
  }
  
  /**
   * Connect errors report -1 here, while HwidServerLoginCallback uses -7 for the same case during login.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | onConnectError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
    // The code given to onConnectError is never passed here, so only -1 reaches the listener.
    this.giftListCallback.listener.callback(-1, null);
  }
}
