/*
 * UI-thread end of a gift claim refused for a non-VIP user: it reports a getGift failure and
 * answers the listener with -18 and null.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubGiftNotVipRunnable implements Runnable {
    SubGiftNotVipRunnable(SubGiftResultCallback owner) {
        this.owner = owner;
    }

    final SubGiftResultCallback owner;

    public void run() {
        Logger.d("NdCommplatform", "getGift | onNotVIP");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getGift", "fail",
                0);
        owner.listener.callback(-18, null);
    }
}
