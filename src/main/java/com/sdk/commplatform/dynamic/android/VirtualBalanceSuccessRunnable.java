/*
 * Delivers code 0 with the model's game coin balance to the listener of the parent
 * VirtualBalanceCallback, for posting to the UI thread.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

class VirtualBalanceSuccessRunnable implements Runnable {
    final VirtualBalanceCallback parent;
    final GetVirtualBalanceModel model;

    VirtualBalanceSuccessRunnable(VirtualBalanceCallback parent, GetVirtualBalanceModel model) {
        this.parent = parent;
        this.model = model;
    }

    @Override
    public void run() {
        // The balance is read when run executes, not when the runnable is built.
        this.parent.operation.callback(0, this.model.gameCoinBalance);
    }
}
