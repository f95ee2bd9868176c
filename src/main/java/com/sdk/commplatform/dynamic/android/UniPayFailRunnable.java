/*
 * Ends the pay process of the listener held by the parent UniPayCallback with code -18003, as a
 * Runnable.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayFailRunnable implements Runnable {
    final UniPayCallback parent;

    UniPayFailRunnable(UniPayCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.listener.finishPayProcess(-18003);
    }
}
