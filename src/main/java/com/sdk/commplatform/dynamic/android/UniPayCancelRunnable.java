/*
 * Ends the pay process of the listener held by the parent UniPayCallback with code -18004, as a
 * Runnable.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayCancelRunnable implements Runnable {
    final UniPayCallback parent;

    UniPayCancelRunnable(UniPayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-18004);
    }
}
