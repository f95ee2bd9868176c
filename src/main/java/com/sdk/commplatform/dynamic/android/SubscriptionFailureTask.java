package com.sdk.commplatform.dynamic.android;

/**
 * Code 9925 of a subscription query: log in, then query again (SubscriptionLoginRunnable's job).
 */
class SubscriptionFailureTask extends SubscriptionLoginRunnable {

    SubscriptionFailureTask(SubscriptionQueryCallback owner) {
        super((SubscriptionQueryResultCallback) owner);
    }
}
