/*
 * Posted to the UI thread by UniPayAsynCallback on status 0, after the record is sent; hands 0 to
 * the pay listener.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayAsynSuccessRunnable implements Runnable {
    final UniPayAsynCallback parent;

    UniPayAsynSuccessRunnable(UniPayAsynCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(0);
    }
}
