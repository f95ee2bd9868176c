package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;

/**
 * Relays each gift-subscription outcome to listener by posting a runnable to the UI thread of the
 * activity found from context.
 */
class SubGiftResultCallback implements SubGiftCallback {

    public void onCanceled(Object obj) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftCancelRunnable(this));
    }

    /**
     * The error object, code and message are not forwarded; always returns true after posting.
     */
    public boolean onCommonInterfaceError(Object obj, int i, String s) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftInterfaceErrorRunnable(this));
        return true;
    }

    public void onConnectError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftConnectErrorRunnable(this));
    }

    public void onHttpError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftHttpErrorRunnable(this));
    }

    public void onNotVIP() {
        // A non-VIP result is reported through its own runnable, separate from the generic failure
        // path.
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftNotVipRunnable(this));
    }

    public void onRepeated() {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftRepeatedRunnable(this));
    }

    public void onRequestTimeout(Object obj) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftTimeoutRunnable(this));
    }

    public void onUsedOut() {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftUsedOutRunnable(this));

    }

    public void subGiftFailed() {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftFailRunnable(this));
    }

    /**
     * Only success carries data: s is handed to the runnable.
     */
    public void subGiftSuccess(String s) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftSuccessRunnable(this, s));
    }

    SubGiftResultCallback(Commplatform commplatform1, Context context1,
            CallbackListener callbacklistener) {
        commplatform = commplatform1;
        context = context1;
        listener = callbacklistener;

    }

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
}
