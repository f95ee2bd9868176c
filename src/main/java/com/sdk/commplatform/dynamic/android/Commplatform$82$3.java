package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$82$3 implements Runnable {
    Commplatform$82$3(Commplatform$82 this$1) {
        owner = this$1;
    }

    final Commplatform$82 owner;

    /**
     * Connect errors share code -1 with HTTP errors; only the log line tells them apart.
     */
    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onConnectError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-1, null);
    }
}
