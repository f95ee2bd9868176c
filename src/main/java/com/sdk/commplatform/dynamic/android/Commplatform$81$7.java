package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$81$7
  implements Runnable
{
  final Commplatform$81 giftCallback;
  
  Commplatform$81$7(Commplatform$81 param81)
  {
    this.giftCallback = param81;
  }
  
  /**
   * subGiftFailed reports -13, the same code as getGiftListFailed for the gift list.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGift | subGiftFailed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail", 0L);
    this.giftCallback.listener.callback(-13, null);
  }
}
