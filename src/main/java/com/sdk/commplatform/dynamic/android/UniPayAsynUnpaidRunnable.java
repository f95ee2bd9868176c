/*
 * Posted to the UI thread by UniPayAsynCallback on status 20505; hands -4004 to the pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayAsynUnpaidRunnable implements Runnable {
    final UniPayAsynCallback parent;

    UniPayAsynUnpaidRunnable(UniPayAsynCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-4004);
    }
}
