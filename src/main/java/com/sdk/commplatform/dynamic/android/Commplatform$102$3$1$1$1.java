package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

/**
 * Outcome of the confirmation screen after the retried subscription. It reports to the callback
 * held four owners up, the one given to Commplatform$102.
 */
class Commplatform$102$3$1$1$1 implements SubPremiumPkgConfirmCallback {
    final Commplatform$102$3$1$1 owner;

    Commplatform$102$3$1$1$1(final Commplatform$102$3$1$1 owner) {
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
