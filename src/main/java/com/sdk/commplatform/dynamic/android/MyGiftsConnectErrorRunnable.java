/*
 * Runs on the UI thread after a connection error in the gift-list request: logs it, records a
 * getMyGifts fail event, then answers the owner's listener with -1 and null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsConnectErrorRunnable implements Runnable {
    MyGiftsConnectErrorRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onConnectError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-1, null);
    }
}
