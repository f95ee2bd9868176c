package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$82$4 implements Runnable {
    Commplatform$82$4(Commplatform$82 this$1) {
        owner = this$1;
    }

    final Commplatform$82 owner;

    /**
     * Common interface errors also map to -1; the server's code and message never reach listener.
     */
    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | onCommonInterfaceError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-1, null);
    }
}
