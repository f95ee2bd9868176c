/*
 * Handles a timed-out gift-list request on the UI thread by reporting a failed getGiftList event
 * and passing -23002 with null data to the listener. That code differs from the -1 used on the
 * HTTP and interface error paths.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListTimeoutRunnable
  implements Runnable
{
  final GiftListResultCallback giftListCallback;
  
  GiftListTimeoutRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
    this.giftListCallback.listener.callback(-23002, null);
  }
}
