package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;

/**
 * Result of querySubscription: SubscriptionQueryCallback plus the platform field that its retry
 * classes (SubscriptionLoginRunnable and below) read.
 */
class SubscriptionQueryResultCallback extends SubscriptionQueryCallback {
    final Commplatform platform;

    SubscriptionQueryResultCallback(Commplatform platform, CallbackListener listener, Context context) {
        super(platform, listener, context);
        this.platform = platform;
    }
}
