/*
 * Turns an init flag into a report event and a callback to the caller's CallbackListener. Flag 0
 * reports success, calls callback(0, 0) and then owner.onInitSuccess. Flag 2 reports failure with
 * callback(-9991, -5). Flag 1 and any other value report failure with callback(-9990, -5).
 * addCallbackListener and destroy do nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitCompleteListener extends OnInitCompleteListener {
    final Commplatform owner;
    final CallbackListener listener;

    InitCompleteListener(Commplatform owner, CallbackListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    public void addCallbackListener(CallbackListener cb) {
    }

    public void destroy() {
    }

    @Override
    public void finishInitProcess(int flag) {
        Logger.d("NdCommplatform", "finishInitProcess ndFlag = " + flag);
        if (flag == 0) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag1");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "success", 0L);
            // The listener is told of success before owner.onInitSuccess runs.
            listener.callback(0, 0);
            owner.onInitSuccess();
        } else if (flag == 2) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag2");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-9991, -5);
        } else if (flag == 1) {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag3");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-9990, -5);
        } else {
            Logger.d("NdCommplatform", "finishInitProcess ndFlag4");
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "init", "fail", 0L);
            listener.callback(-9990, -5);
        }
    }
}
