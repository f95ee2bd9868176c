package com.sdk.commplatform.dynamic.android;

/**
 * Starts Login with the context held by Commplatform$103.
 */
class Commplatform$103$1 implements Runnable {
    final Commplatform$103 owner;

    Commplatform$103$1(final Commplatform$103 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.platform.Login(owner.context, new Commplatform$103$1$1(this));
    }
}
