/*
 * Ends a premium-package confirmation. Success, failure and cancel each clear the shared static
 * inProgress flag before answering the owner's callback with 0, -13 or -12 and null data.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmCallback;

class SubPremiumPkgConfirmListener implements SubPremiumPkgConfirmCallback {
    final SubPremiumPkgResultCallback owner;

    SubPremiumPkgConfirmListener( final SubPremiumPkgResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void success() {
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
