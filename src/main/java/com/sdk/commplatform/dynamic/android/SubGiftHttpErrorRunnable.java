/*
 * Posted to the UI thread by SubGiftResultCallback.onHttpError, which drops the HTTP code. This
 * runnable logs, records a getGift "fail" event and passes -1 with null data to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftHttpErrorRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftHttpErrorRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * HTTP errors report -1, the same code as connect and common interface errors.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-1, null);
  }
}
