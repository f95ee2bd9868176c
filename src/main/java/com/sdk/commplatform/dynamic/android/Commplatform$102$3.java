package com.sdk.commplatform.dynamic.android;

/**
 * Posted to the UI thread, so Login starts there.
 */
class Commplatform$102$3 implements Runnable {
    final Commplatform$102 owner;

    Commplatform$102$3(final Commplatform$102 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.platform.Login(owner.context, new Commplatform$102$3$1(this));
    }
}
