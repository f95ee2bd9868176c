/*
 * Runs on the UI thread when the pay operation returned result code 0. It reports code 0 and the
 * PayResult built from the order info to the UniPayExtOperationCallback's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class UniPayExtSuccessRunnable implements Runnable {
    final UniPayExtOperationCallback owner;

    final PayResult result;

    UniPayExtSuccessRunnable(UniPayExtOperationCallback uniPayExtOperationCallback, PayResult result) {
        this.owner = uniPayExtOperationCallback;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.listener.callback(0, this.result);
    }
}
