/*
 * Posted to the UI thread by SubGiftResultCallback.onUsedOut. It logs, records a getGift "fail"
 * event, then calls the listener held by giftCallback with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftUsedOutRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftUsedOutRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * The onUsedOut case reports -19, separate from onRepeated (-20) and subGiftFailed (-13).
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onUsedOut");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-19, null);
  }
}
