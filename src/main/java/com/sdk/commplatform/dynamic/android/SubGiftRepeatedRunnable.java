/*
 * UI-thread end of a gift claim reported as repeated: it logs this, sends a getGift failure event
 * and gives the listener -20 with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftRepeatedRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftRepeatedRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onRepeated");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-20, null);
  }
}
