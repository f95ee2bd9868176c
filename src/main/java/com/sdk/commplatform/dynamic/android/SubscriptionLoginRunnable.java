/*
 * When run, it hands a new SubscriptionLoginListener to Login, and that listener reaches the
 * platform, context and result listener back through this object's owner.
 */
package com.sdk.commplatform.dynamic.android;

/**
 * Starts Login with the context held by SubscriptionQueryResultCallback.
 */
class SubscriptionLoginRunnable implements Runnable {
    final SubscriptionQueryResultCallback owner;

    SubscriptionLoginRunnable(final SubscriptionQueryResultCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.platform.Login(owner.context, new SubscriptionLoginListener(this));
    }
}
