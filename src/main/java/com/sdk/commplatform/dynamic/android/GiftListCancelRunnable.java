/*
 * Posted to the UI thread by GiftListResultCallback.onCanceled. It logs the cancel, submits a
 * getGiftList interface event, then calls the owner's listener with null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GiftListCancelRunnable
  implements Runnable
{
  /**
   * The listener is read through this owner when run executes and is called with no null check, so
   * it must be set.
   */
  final GiftListResultCallback giftListCallback;
  
  GiftListCancelRunnable(GiftListResultCallback giftListCallback)
  {
    this.giftListCallback = giftListCallback;
  }
  
  /**
   * Cancel is reported as "cancel", not "fail", and reaches the listener as -12.
   */
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "cancel", 0L);
    this.giftListCallback.listener.callback(-12, null);
  }
}
