/*
 * Runs on the UI thread when the pay operation returned result code 20502. It reports code 1001
 * and the prepared PayResult to the UniPayExtOperationCallback's listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;

class UniPayExtBalanceErrorRunnable implements Runnable {
    final UniPayExtOperationCallback owner;

    final PayResult result;

    UniPayExtBalanceErrorRunnable(UniPayExtOperationCallback uniPayExtOperationCallback, PayResult result) {
        this.owner = uniPayExtOperationCallback;
        this.result = result;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "uniPayExt -> COM_PLATFORM_ERROR_BALANCE");
        this.owner.listener.callback(1001, this.result);
    }
}
