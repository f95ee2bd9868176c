/*
 * Runs after the login that SubPremiumPkgLoginRunnable starts, and either resends the
 * premium-package subscription or ends the flow. On login result 0 it copies the stored session id
 * into the shared package model and resends the model with a SubPremiumPkgRetryCallback. Any other
 * result clears the in-progress flag and reports -12.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubPremiumPkgLoginListener implements MiscCallbackListener.OnLoginProcessListener {
    /**
     * owner.owner is the SubPremiumPkgResultCallback whose platform, context, model and caller
     * callback this listener uses.
     */
    final SubPremiumPkgLoginRunnable owner;

    SubPremiumPkgLoginListener(final SubPremiumPkgLoginRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void finishLoginProcess(int resultCode) {
        Logger.d("NdCommplatform", "finishLoginProcess resultCode = " + resultCode);
        if (resultCode == 0) {
            // Logged in: retry the subscription with the new session token
            owner.owner.pkgModel.token = SDKSharePreference.getSessionID(owner.owner.context);
            owner.owner.platform.innerSubPremiumPkg(owner.owner.pkgModel, new SubPremiumPkgRetryCallback(this));
        } else {
            Commplatform.inProgress = false;
            owner.owner.callback.callback(-12, null);
        }
    }
}
