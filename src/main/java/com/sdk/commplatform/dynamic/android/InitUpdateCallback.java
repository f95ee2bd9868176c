/*
 * Ends init according to the user's answer to an update prompt. Cancelling a mandatory update
 * finishes init with flag 1. Cancelling a tips update saves the init flag, finishes with 0, then
 * calls downloadInitFiles and afterInitComplete, in that order.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.UpdateToSdkCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InitUpdateCallback implements UpdateToSdkCallback {
    final Commplatform owner;
    final OnInitCompleteListener listener;
    final InitResultModel initResult;

    InitUpdateCallback(Commplatform owner, OnInitCompleteListener listener, InitResultModel result) {
        this.owner = owner;
        this.listener = listener;
        this.initResult = result;
    }

    @Override
    public void mandatoryUpdateCanCel() {
        listener.finishInitProcess(1);
    }

    @Override
    public void tipsUpdateCanCel(boolean isNetWorkConnect) {
        Logger.d("NdCommplatform", "isNeed dynamic app update = " + isNetWorkConnect);
        // The init flag is saved before finishInitProcess(0) is called. isNetWorkConnect is only
        // logged and does not change the path.
        SDKSharePreference.setIsInit(Commplatform.appContext, true);
        listener.finishInitProcess(0);
        owner.downloadInitFiles(initResult);
        owner.afterInitComplete();
    }
}
