package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class Commplatform$82$7 implements Runnable {
    Commplatform$82$7(Commplatform$82 this$1) {
        owner = this$1;
    }

    final Commplatform$82 owner;

    /**
     * A failed list fetch reports -13, distinct from the -1 used for transport and interface
     * errors.
     */
    public void run() {
        Logger.d("NdCommplatform", "getMyGifts | getSubGiftListFailed");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getMyGifts", "fail",
                0);
        owner.listener.callback(-13, null);
    }
}
