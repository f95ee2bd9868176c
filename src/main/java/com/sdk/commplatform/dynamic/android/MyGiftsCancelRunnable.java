/*
 * Runs on the UI thread for a canceled gift-list request: logs it, records a cancel event for
 * getMyGifts, then answers the owner's listener with -12 and null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsCancelRunnable implements Runnable {
    MyGiftsCancelRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onCanceled");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "cancel",
                0);
        owner.listener.callback(-12, null);
    }
}
