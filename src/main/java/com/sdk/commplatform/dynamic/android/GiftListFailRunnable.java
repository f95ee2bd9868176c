/*
 * Posted to the UI thread by GiftListResultCallback.getGiftListFailed. It logs, submits a fail
 * interface event for getGiftList, and calls the owner's listener with -13 and null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListFailRunnable
  implements Runnable
{
  /**
   * The receiver is this owner's listener field, which is called with no null check, so it must be
   * set.
   */
  final GiftListResultCallback giftListCallback;
  
  GiftListFailRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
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
