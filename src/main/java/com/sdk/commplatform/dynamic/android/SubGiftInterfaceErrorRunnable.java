/*
 * Posted to the UI thread by SubGiftResultCallback.onCommonInterfaceError, which returns true once
 * it has posted it. This runnable logs, records a getGift "fail" event and then calls the listener
 * that giftCallback holds.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftInterfaceErrorRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftInterfaceErrorRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  /**
   * The server's code and message are dropped. The listener receives only -1 and null.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onCommonInterfaceError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-1, null);
  }
}
