/*
 * Reports a pay that could not be found with the same code as a failure, -18003: first to the
 * callback with null data, then to the pay process listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;

class WoPayNotFoundRunnable implements Runnable {
    final Commplatform commplatform;
    final CallbackListener callback;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;

    WoPayNotFoundRunnable(final Commplatform commplatform, final CallbackListener callback, final MiscCallbackListener.OnPayProcessListener payProcessListener) {
        this.commplatform = commplatform;
        this.callback = callback;
        this.payProcessListener = payProcessListener;
    }
    
    @Override
    public void run() {
        // The checks are independent: a null callback is skipped and the pay process listener is
        // still finished, and the reverse.
        if (this.callback != null) {
            this.callback.callback(-18003, null);
        }
        if (this.payProcessListener != null) {
            this.payProcessListener.finishPayProcess(-18003);
        }
    }
}
