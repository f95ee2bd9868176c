/*
 * Runs on the UI thread after the gift-list request times out: logs it, records a getMyGifts fail
 * event, then answers the owner's listener with -23002 and null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsTimeoutRunnable implements Runnable {
    MyGiftsTimeoutRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onRequestTimeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-23002, null);
    }
}
