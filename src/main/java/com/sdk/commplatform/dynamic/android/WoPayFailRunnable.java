/*
 * Reports a failed pay as code -18003, first to the callback with null data, then to the pay
 * process listener. A null callback or listener is skipped.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;

class WoPayFailRunnable implements Runnable {
    final Commplatform commplatform;
    final CallbackListener callback;
    final MiscCallbackListener.OnPayProcessListener payProcessListener;

    WoPayFailRunnable(final Commplatform commplatform, final CallbackListener callback, final MiscCallbackListener.OnPayProcessListener payProcessListener) {
        this.commplatform = commplatform;
        this.callback = callback;
        this.payProcessListener = payProcessListener;
    }
    
    @Override
    public void run() {
        // The two null checks are independent, so a missing callback does not stop the pay process
        // listener from being finished.
        if (this.callback != null) {
            this.callback.callback(-18003, null);
        }
        if (this.payProcessListener != null) {
            this.payProcessListener.finishPayProcess(-18003);
        }
    }
}
