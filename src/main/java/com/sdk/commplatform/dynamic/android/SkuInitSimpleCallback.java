package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.ui.InitSimpleCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Used by getSkuDetails. After a successful simple init it queries the SKU list with the same
 * listener. A failed init gives the listener -1 and null.
 */
class SkuInitSimpleCallback implements InitSimpleCallBack {
    final Commplatform owner;
    final Context context;
    final CallbackListener listener;

    SkuInitSimpleCallback(Commplatform commplatform, Context context, CallbackListener listener) {
        this.owner = commplatform;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void InitSimpleSuccess() {
        Logger.d("NdCommplatform", "getSkuDetails | InitSimpleSuccess");
        this.owner.querySkuDetails(this.context, this.listener);
    }

    @Override
    public void InitSimpleFailed() {
        Logger.d("NdCommplatform", "getSkuDetails | InitSimpleFailed");
        this.listener.callback(-1, null);
    }
}
