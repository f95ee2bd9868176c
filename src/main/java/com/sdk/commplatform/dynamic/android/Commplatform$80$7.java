package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$80$7
  implements Runnable
{
  final Commplatform$80 giftListCallback;
  
  Commplatform$80$7(Commplatform$80 param80)
  {
    this.giftListCallback = param80;
  }
  
  /**
   * getGiftListFailed uses -13, which is distinct from the -1 used for transport errors.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | getGiftListFailed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "fail", 0L);
    this.giftListCallback.listener.callback(-13, null);
  }
}
