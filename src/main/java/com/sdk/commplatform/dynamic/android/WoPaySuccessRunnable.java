/*
 * Reports a successful pay: the callback gets code 0 with the PayResult given at construction,
 * then the pay process listener is finished with 0. A null callback or listener is skipped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.entry.PayResult;

class WoPaySuccessRunnable implements Runnable {
    final Commplatform commplatform;
    final CallbackListener callback;
    final PayResult payResult;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;

    WoPaySuccessRunnable(final Commplatform commplatform, final CallbackListener callback, final PayResult payResult, final MiscCallbackListener.OnPayProcessListener payProcessListener) {
        this.commplatform = commplatform;
        this.callback = callback;
        this.payResult = payResult;
        this.payProcessListener = payProcessListener;
    }
    
    @Override
    public void run() {
        if (this.callback != null) {
            // The PayResult reference the constructor received is passed on as it is.
            this.callback.callback(0, this.payResult);
        }
        // Checked separately from the callback, so the pay process still finishes when no callback
        // was given.
        if (this.payProcessListener != null) {
            this.payProcessListener.finishPayProcess(0);
        }
    }
}
