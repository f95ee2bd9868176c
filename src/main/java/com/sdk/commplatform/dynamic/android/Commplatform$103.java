package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;

/**
 * Result of querySubscription: SubscriptionQueryCallback's body under the name its retry classes
 * (Commplatform$103$1 and below) read.
 */
class Commplatform$103 extends SubscriptionQueryCallback {
    final Commplatform platform;

    Commplatform$103(Commplatform platform, CallbackListener listener, Context context) {
        super(platform, listener, context);
        this.platform = platform;
    }
}
