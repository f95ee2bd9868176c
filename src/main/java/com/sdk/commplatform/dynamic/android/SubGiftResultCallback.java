/*
 * Each of the ten outcome methods does nothing but post a runnable, built from this object, to the
 * UI thread of the activity that getActivity returns for context. None of them logs anything or
 * calls listener itself. The runnables read listener back through this object, as the
 * connect-error, not-VIP, repeated and success runnables do.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;

/**
 * Relays each outcome of claiming a gift (subGift) to listener by posting a runnable to the UI thread of the
 * activity found from context.
 */
class SubGiftResultCallback implements SubGiftCallback {

    public void onCanceled(Object tag) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftCancelRunnable(this));
    }

    public boolean onCommonInterfaceError(Object tag, int code, String message) {
        // Code and message are dropped; the runnable receives only this object, and true is
        // returned right after posting.
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftInterfaceErrorRunnable(this));
        return true;
    }

    public void onConnectError(Object tag, int code) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftConnectErrorRunnable(this));
    }

    public void onHttpError(Object tag, int code) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftHttpErrorRunnable(this));
    }

    public void onNotVIP() {
        // onNotVIP and onRepeated carry no arguments; their runnables answer -18 and -20.
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftNotVipRunnable(this));
    }

    public void onRepeated() {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftRepeatedRunnable(this));
    }

    public void onRequestTimeout(Object tag) {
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
     * Only success carries data: result is handed to the runnable.
     */
    public void subGiftSuccess(String result) {
        commplatform.getActivity(context).runOnUiThread(
                new SubGiftSuccessRunnable(this, result));
    }

    SubGiftResultCallback(Commplatform commplatform, Context context,
            CallbackListener listener) {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;

    }

    /**
     * listener is what every shown runnable answers; commplatform and context only serve to find
     * the activity to post to.
     */
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
}
