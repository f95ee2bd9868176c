/*
 * When the user cancels the force-upgrade prompt, saves a shared-preference flag saying a dynamic
 * force upgrade is still needed, so the requirement stays after the cancel.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.ForceUpgradeCallback;

class ForceUpgradeCancelCallback implements ForceUpgradeCallback {
    final Commplatform owner;

    ForceUpgradeCancelCallback(Commplatform owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
    }
}
