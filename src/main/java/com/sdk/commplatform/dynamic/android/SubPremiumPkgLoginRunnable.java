/*
 * Starts a platform login for the premium-package flow. SubPremiumPkgResultCallback posts it to
 * the UI thread, and the login result goes to SubPremiumPkgLoginListener.
 */
package com.sdk.commplatform.dynamic.android;

class SubPremiumPkgLoginRunnable implements Runnable {
    final SubPremiumPkgResultCallback owner;

    SubPremiumPkgLoginRunnable(final SubPremiumPkgResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.platform.Login(owner.context, new SubPremiumPkgLoginListener(this));
    }
}
