package com.sdk.commplatform.dynamic.android;

/**
 * Code 9925 of a subscription query: log in, then query again (Commplatform$103$1's job).
 */
class SubscriptionFailureTask extends Commplatform$103$1 {

    SubscriptionFailureTask(SubscriptionQueryCallback owner) {
        super((Commplatform$103) owner);
    }
}
