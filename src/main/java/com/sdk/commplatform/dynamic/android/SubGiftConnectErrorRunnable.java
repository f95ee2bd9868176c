/*
 * Runs on the UI thread after a gift claim cannot connect: it logs this, reports a getGift failure
 * event and answers the listener with -1 and no data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftConnectErrorRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  
  SubGiftConnectErrorRunnable(SubGiftResultCallback giftCallback)
  {
    this.giftCallback = giftCallback;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | onConnectError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-1, null);
  }
}
