/*
 * Runs on the UI thread once the gift list has arrived: logs it, records a success event for
 * getMyGifts, then hands the list to the owner's listener with code 0.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftList;

class MyGiftsSuccessRunnable implements Runnable {
    MyGiftsSuccessRunnable(MyGiftsCallback owner, GiftList gifts) {
        this.owner = owner;
        this.gifts = gifts;
    }

    final MyGiftsCallback owner;
    final GiftList gifts;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListSuccess");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts",
                "success", 0);
        // gifts is passed exactly as MyGiftsCallback received it; no copy or check is made here.
        owner.listener.callback(0, gifts);
    }
}
