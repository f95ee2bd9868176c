/*
 * Ends the pay process of the listener held by the parent UniPayCallback with code 0, as a
 * Runnable.
 */
package com.sdk.commplatform.dynamic.android;

class UniPaySuccessRunnable implements Runnable {
    final UniPayCallback parent;

    UniPaySuccessRunnable(UniPayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(0);
    }
}
