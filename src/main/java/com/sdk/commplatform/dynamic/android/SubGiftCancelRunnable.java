/*
 * Posted to the UI thread by SubGiftResultCallback.onCanceled. It logs the cancel, records a
 * getGift event and then calls the listener that giftCallback holds, always with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftCancelRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftCancelRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * Cancel is reported as "cancel", not "fail", and reaches the listener as -12.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onCanceled");
    // The last argument is 0 in every getGift runnable, success included.
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "cancel", 0L);
    this.giftCallback.listener.callback(-12, null);
  }
}
