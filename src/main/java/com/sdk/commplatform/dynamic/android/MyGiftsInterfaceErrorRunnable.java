/*
 * Runs on the UI thread after an interface error in the gift-list request: records a getMyGifts
 * fail event and answers the owner's listener with -1 and null, like a connection error.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsInterfaceErrorRunnable implements Runnable {
    MyGiftsInterfaceErrorRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onCommonInterfaceError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-1, null);
    }
}
