/*
 * Posted to the UI thread by MyGiftsCallback.onHttpError, it reports the failed gift-list fetch.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class MyGiftsHttpErrorRunnable implements Runnable {
    MyGiftsHttpErrorRunnable(MyGiftsCallback owner) {
        this.owner = owner;
    }

    final MyGiftsCallback owner;

    /**
     * HTTP errors report -1, the same code as connect and common interface errors.
     */
    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onHttpError");
        // The status code from onHttpError is not carried into this runnable, so neither the event
        // nor the listener sees it.
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-1, null);
    }
}
