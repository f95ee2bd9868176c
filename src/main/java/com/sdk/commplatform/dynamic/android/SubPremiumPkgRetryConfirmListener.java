package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

/**
 * Outcome of the confirmation screen after the retried subscription. It reports to the callback
 * held four owners up, the one given to SubPremiumPkgResultCallback.
 */
class SubPremiumPkgRetryConfirmListener implements SubPremiumPkgConfirmCallback {
    final SubPremiumPkgRetryCallback owner;

    SubPremiumPkgRetryConfirmListener(final SubPremiumPkgRetryCallback owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
        Commplatform.inProgress = false;
        owner.owner.owner.owner.callback.callback(0, null);
    }

    @Override
    public void failure() {
        Commplatform.inProgress = false;
        owner.owner.owner.owner.callback.callback(-13, null);
    }

    @Override
    public void cancel() {
        Commplatform.inProgress = false;
        owner.owner.owner.owner.callback.callback(-12, null);
    }

}
