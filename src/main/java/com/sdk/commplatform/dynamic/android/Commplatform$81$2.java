package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$81$2
  implements Runnable
{
  final Commplatform$81 giftCallback;
  
  Commplatform$81$2(Commplatform$81 param81)
  {
    this.giftCallback = param81;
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
