/*
 * Delivers a fetched gift list to the caller on the UI thread. It logs, reports a successful
 * getGiftList event, then passes code 0 and the list, unchanged, to the listener held by
 * GiftListResultCallback.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

class GiftListSuccessRunnable
  implements Runnable
{
  final GiftListResultCallback giftListCallback;
  final GiftList giftList;
  
  GiftListSuccessRunnable(GiftListResultCallback giftListCallback, GiftList giftList)
  {
    this.giftListCallback = giftListCallback;
    this.giftList = giftList;
  }
  
  @Override
  public void run()
  {
    Logger.d("NdCommplatform", "getGiftList | getGiftListSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGiftList", "success", 0L);
    this.giftListCallback.listener.callback(0, this.giftList);
  }
}
