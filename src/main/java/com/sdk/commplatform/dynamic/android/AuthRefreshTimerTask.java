/*
 * Timer task that asks the native wrapper to refresh the auth token each time its Timer fires it;
 * how often that happens depends on how the task is scheduled.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.TimerTask;

class AuthRefreshTimerTask extends TimerTask {
    final Commplatform owner;

    AuthRefreshTimerTask(Commplatform owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "startRefreshAuthTimer");
        JniUtilsWrapper.refreshAuthToken();
    }
}
