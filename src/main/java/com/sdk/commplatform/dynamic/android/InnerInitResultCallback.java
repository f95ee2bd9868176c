/*
 * Maps the inner init outcome onto the listener's finish codes: 0 for success and 2 for failure.
 * Together with the 1 that InitPermissionCallback sends on refusal, these give three distinct ways
 * init can end.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InnerInitResultCallback extends InnerInitCallback {
    final Commplatform commplatform;
    final OnInitCompleteListener listener;

    InnerInitResultCallback(final Commplatform commplatform, final OnInitCompleteListener listener) {
        super();
        this.commplatform = commplatform;
        this.listener = listener;
    }
    
    @Override
    public void innerInitFailure() {
        Logger.d("NdCommplatform", "innerInitFailure");
        this.listener.finishInitProcess(2);
    }
    
    @Override
    public void innerInitSuccess() {
        Logger.d("NdCommplatform", "innerInitSuccess");
        this.listener.finishInitProcess(0);
    }
}
