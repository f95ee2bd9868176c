package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

/**
 * Posts success as code 0 with the model's gameCoinBalance. The value is read when run executes on
 * the UI thread.
 */
class Commplatform$38$1 implements Runnable {
    final Commplatform$38 parent;
    final GetVirtualBalanceModel model;

    Commplatform$38$1(Commplatform$38 parent, GetVirtualBalanceModel getVirtualBalanceModel) {
        this.parent = parent;
        this.model = getVirtualBalanceModel;
    }

    @Override
    public void run() {
        this.parent.operation.callback(0, this.model.gameCoinBalance);
    }
}
