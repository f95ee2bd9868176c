/*
 * Carries a common-interface error code from CheckPayCallback onto the UI thread and hands it,
 * with that callback's listener, to the owner's result handler.
 */
package com.sdk.commplatform.dynamic.android;

class CheckPayErrorRunnable implements Runnable {
    final CheckPayCallback owner;
    final int errorCode;

    CheckPayErrorRunnable(CheckPayCallback checkPayCallback, int errorCode) {
        this.owner = checkPayCallback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        this.owner.owner.handleCheckPayResultCallback(this.owner.listener, this.errorCode);
    }
}
