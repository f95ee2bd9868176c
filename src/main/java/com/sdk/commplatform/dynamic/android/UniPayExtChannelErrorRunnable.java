/*
 * Runs on the UI thread when the pay operation returned result code 20832. It reports code 1004
 * and the prepared PayResult to the UniPayExtOperationCallback's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

class UniPayExtChannelErrorRunnable implements Runnable {
    final UniPayExtOperationCallback owner;

    final PayResult result;

    UniPayExtChannelErrorRunnable(UniPayExtOperationCallback uniPayExtOperationCallback, PayResult result) {
        this.owner = uniPayExtOperationCallback;
        this.result = result;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "uniPayExt -> COM_PLATFORM_ERROR_PAY_CHANNEL");
        this.owner.listener.callback(1004, this.result);
    }
}
