/*
 * When run on the UI thread, reports a failed order query as -1 with no data to CheckPayCallback's
 * listener.
 */
package com.sdk.commplatform.dynamic.android;

class CheckPayFailRunnable implements Runnable {
    final CheckPayCallback owner;

    CheckPayFailRunnable(CheckPayCallback checkPayCallback) {
        this.owner = checkPayCallback;
    }

    @Override
    public void run() {
        this.owner.listener.callback(-1, null);
    }
}
