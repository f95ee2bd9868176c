/*
 * Posted to the UI thread by SubGiftResultCallback.subGiftFailed. It logs, records a getGift event
 * and calls the listener held by giftCallback with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftFailRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftFailRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * subGiftFailed reports -13, the same code as getGiftListFailed for the gift list.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | subGiftFailed");
    // The status is "fail" for every getGift error outcome. Only cancel and success use other
    // words.
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-13, null);
  }
}
