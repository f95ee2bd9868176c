package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Runs after the login started by SubscriptionLoginRunnable. On success it queries the subscription with
 * 2 as the first argument, the new session id and the SIM number. Any other result ends with -13.
 */
class SubscriptionLoginListener implements MiscCallbackListener.OnLoginProcessListener {
    final SubscriptionLoginRunnable owner;

    SubscriptionLoginListener(final SubscriptionLoginRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void finishLoginProcess(int resultCode) {
        Logger.d("NdCommplatform", "finishLoginProcess resultCode = " + resultCode);
        if (resultCode == 0) {
            String sessionID = SDKSharePreference.getSessionID(owner.owner.context);
            String msisdn = PlatformTools.getSimCardNumber(owner.owner.context);
            owner.owner.platform.innerquerySubscription(2, sessionID, msisdn, new SubscriptionRetryQueryCallback(this));
        } else {
            Commplatform.inProgress = false;
            owner.owner.listener.callback(-13, null);
        }
    }
}
