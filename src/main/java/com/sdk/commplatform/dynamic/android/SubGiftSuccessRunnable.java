/*
 * UI-thread end of a successful gift claim: it logs this, reports a getGift success event and
 * passes the server's result string to the listener with code 0.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftSuccessRunnable
  implements Runnable
{
  final SubGiftResultCallback giftCallback;
  final String giftResult;
  
  SubGiftSuccessRunnable(SubGiftResultCallback giftCallback, String giftResult)
  {
    this.giftCallback = giftCallback;
    this.giftResult = giftResult;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | subGiftSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "success", 0L);
    // giftResult passes through unchanged, even if it is null.
    this.giftCallback.listener.callback(0, this.giftResult);
  }
}
