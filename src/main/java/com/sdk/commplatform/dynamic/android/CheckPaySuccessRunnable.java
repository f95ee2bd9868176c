/*
 * Defers a successful order query to the UI thread. When run, it passes the stored result model
 * and CheckPayCallback's listener to the owning Commplatform's success handler.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

class CheckPaySuccessRunnable implements Runnable {
    final CheckPayCallback owner;

    final CheckPayResultModel model;

    CheckPaySuccessRunnable(CheckPayCallback checkPayCallback, CheckPayResultModel model) {
        this.owner = checkPayCallback;
        this.model = model;
    }

    @Override
    public void run() {
        this.owner.owner.handleCheckPaySuccessCallback(this.owner.listener, this.model);
    }
}
