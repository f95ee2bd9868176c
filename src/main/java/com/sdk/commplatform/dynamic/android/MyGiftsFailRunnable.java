/*
 * Runs on the UI thread when the gift-list request reports failure: logs it, records a getMyGifts
 * fail event, then answers the owner's listener with -13 and null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsFailRunnable implements Runnable {
    MyGiftsFailRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListFailed");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-13, null);
    }
}
