/*
 * Turns the VIP-subscription page's events into one CallbackListener result plus an analytics
 * event. operationSuccess marks the instance as answered, then reports 0 for resultCode 0 or -13
 * for any other value. operationEnd reports -12 as a cancel only when no operationSuccess came
 * first; if the calls came in the other order, both results would be reported. operationUnLock
 * clears Commplatform.operationLocked, and login callbacks are ignored.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubVipPageCallback implements OperationCallback {
    SubVipPageCallback(Commplatform commplatform, CallbackListener listener) {
        this.commplatform = commplatform;
        this.listener = listener;
        succeeded = false;
    }

    final Commplatform commplatform;
    final CallbackListener listener;
    /**
     * Only operationSuccess sets this and nothing resets it, so one instance covers a single page
     * session.
     */
    boolean succeeded;

    @Override
    public void innerLoginSuccess(String token, String expires) {
    }

    @Override
    public void operationEnd() {
        if (!succeeded) {
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "subVIP", "cancel",
                0);
        listener.callback(-12, null);
        }
    }

    public void operationSuccess(String token, String expires, int resultCode) {
        succeeded = true;
        // Only resultCode 0 is success; any other value reports -13.
        if (resultCode == 0) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI",
                    "subVIP", "success", 0);
            listener.callback(0, null);
        } else {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI",
                    "subVIP", "fail", 0);
            listener.callback(-13, null);
        }
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "subVIP | operationUnLock");
    }
}
