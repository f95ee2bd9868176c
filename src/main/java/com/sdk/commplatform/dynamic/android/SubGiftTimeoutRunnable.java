/*
 * Posted to the UI thread by SubGiftResultCallback.onRequestTimeout. It logs, records a getGift
 * "fail" event and calls the listener held by giftCallback with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftTimeoutRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftTimeoutRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * Timeout reports -23002, matching the gift list. Other transport errors use -1.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-23002, null);
  }
}
