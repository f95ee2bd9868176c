/*
 * Forwards the outcome of a direct pay confirmation to a DirectPayResultCallback after sending a
 * timing record for it. The duration is two static timestamps on UniPayExtPageActivity,
 * finishOperTime minus comfirmPayBeginTime, so the page must set them before a result arrives. The
 * description sent with the record comes from the success model, or from the owner's shared
 * unipayExtResult on every failure path.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.ui.UniPayExtPageActivity;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayResultCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

class DirectPayCallbackAdapter implements DirectPayCallback {
    final Commplatform commplatform;

    final DirectPayResultCallback callback;


    DirectPayCallbackAdapter(Commplatform commplatform, DirectPayResultCallback callback) {
        this.commplatform = commplatform;
        this.callback = callback;
    }


    @Override
    public void directPaySuccess(UnipayExtResultModel unipayExtResultModel) {
        // With comfirmPayBeginTime 2000 and finishOperTime 2600 the record carries "600". The
        // adapter reads these statics and never sets them.
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPaySuccess", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), unipayExtResultModel.operDesc);
        this.callback.directPaySuccess(unipayExtResultModel);
    }

    @Override
    public void directPayFail() {
        // Failure paths read commplatform.unipayExtResult, so it must already be non-null when any
        // of them runs, or this line throws a NullPointerException.
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }


    @Override
    public void onConnectError(Object operate, int what) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void onRequestTimeout(Object operate) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }

    @Override
    public void onHttpError(Object operate, int statusCode) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }

    /**
     * Only this path passes a specific code to directPayFail; every other failure, including
     * timeouts and cancels, sends -1.
     */
    @Override
    public boolean onCommonInterfaceError(Object operate, int resultCode, String message) {
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(resultCode);
        return true;
    }

    @Override
    public void onCanceled(Object operate) {
        // A cancel is recorded under "confirmPayFailed", the same event name the errors above use.
        RecordDataUtil.reportData2(Commplatform.appContext, null, "confirmPayFailed", String.valueOf(UniPayExtPageActivity.finishOperTime - UniPayExtPageActivity.comfirmPayBeginTime), this.commplatform.unipayExtResult.operDesc);
        this.callback.directPayFail(-1);
    }
}
