/*
 * Relays the confirmation screen's result to the listener held by SubPremiumPkgResultCallback.
 * Each of the three methods first clears the shared static inProgress flag, then makes one
 * callback with a null payload.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

/**
 * Outcome of the 9925 screen opened with ConfirmType 1. It uses the same mapping: success 0,
 * failure -13, cancel -12.
 */
class SubPremiumPkgSmsConfirmListener implements SubPremiumPkgConfirmCallback {
    final SubPremiumPkgResultCallback owner;

    SubPremiumPkgSmsConfirmListener(final SubPremiumPkgResultCallback owner) {
        this.owner = owner;
    }


    @Override
    public void success() {
        // Cleared first, so the flag is already false while the listener runs.
        Commplatform.inProgress = false;
        owner.callback.callback(0, null);
    }

    @Override
    public void failure() {
        Commplatform.inProgress = false;
        owner.callback.callback(-13, null);
    }

    @Override
    public void cancel() {
        Commplatform.inProgress = false;
        owner.callback.callback(-12, null);
    }

}
