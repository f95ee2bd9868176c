/*
 * Runs on the UI thread for any pay result code other than 0, 20502 and 20832. It reports -18003
 * with the prepared PayResult to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.entry.PayResult;

class UniPayExtFailRunnable implements Runnable {
    final UniPayExtOperationCallback owner;

    final PayResult result;

    UniPayExtFailRunnable(UniPayExtOperationCallback uniPayExtOperationCallback, PayResult result) {
        this.owner = uniPayExtOperationCallback;
        this.result = result;
    }

    @Override
    public void run() {
        this.owner.listener.callback(-18003, this.result);
    }
}
