/*
 * Adapts a simple-init result for a caller that only needs to hear about failure. Success does
 * nothing, and failure reports -1 with no data to the listener.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;

class InitFailureCallback implements InitSimpleCallBack {
    final Commplatform owner;
    final CallbackListener listener;

    InitFailureCallback(Commplatform commplatform, CallbackListener listener) {
        this.owner = commplatform;
        this.listener = listener;
    }

    @Override
    public void InitSimpleSuccess() {
    }

    @Override
    public void InitSimpleFailed() {
        this.listener.callback(-1, null);
    }
}
