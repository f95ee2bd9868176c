/*
 * Posted by GiftListResultCallback after an HTTP error. It reports a failed getGiftList interface
 * event and passes -1 with null data to that callback's listener. The HTTP status code is dropped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListHttpErrorRunnable
  implements Runnable
{
  final GiftListResultCallback giftListCallback;
  
  GiftListHttpErrorRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
    this.giftListCallback.listener.callback(-1, null);
  }
}
