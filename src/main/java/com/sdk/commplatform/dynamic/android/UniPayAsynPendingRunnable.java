/*
 * Posted to the UI thread by UniPayAsynCallback on status 20504; hands -6004 to the pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayAsynPendingRunnable implements Runnable {
    final UniPayAsynCallback parent;

    UniPayAsynPendingRunnable(UniPayAsynCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-6004);
    }
}
