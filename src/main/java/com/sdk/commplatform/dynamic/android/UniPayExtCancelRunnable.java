/*
 * Runs on the UI thread when a pay operation ended with no result. It reports -18004 with no data
 * to the listener.
 */
package com.sdk.commplatform.dynamic.android;

class UniPayExtCancelRunnable implements Runnable {
    final UniPayExtOperationCallback owner;

    UniPayExtCancelRunnable(UniPayExtOperationCallback uniPayExtOperationCallback) {
        this.owner = uniPayExtOperationCallback;
    }

    @Override
    public void run() {
        this.owner.listener.callback(-18004, null);
    }
}
