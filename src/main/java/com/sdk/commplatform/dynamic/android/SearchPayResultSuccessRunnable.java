package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

/**
 * Keeps the response model so that the run posted to the UI thread hands that same result, with
 * the parent's platform and operation, to handleCheckPaySuccessCallback.
 */
class SearchPayResultSuccessRunnable implements Runnable {
    final SearchPayResultCallback parent;
    final CheckPayResultModel checkPayResultModel;

    SearchPayResultSuccessRunnable(SearchPayResultCallback parent, CheckPayResultModel checkPayResultModel) {
        this.parent = parent;
        this.checkPayResultModel = checkPayResultModel;
    }

    @Override
    public void run() {
        this.parent.platform.handleCheckPaySuccessCallback(this.parent.operation, this.checkPayResultModel);
    }
}
