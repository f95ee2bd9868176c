/*
 * Receives each outcome of a request for the user's sub-gift list and moves it onto the UI thread
 * of the activity that Commplatform.getActivity returns for the stored context. Each method only
 * posts the matching MyGifts runnable, built with this callback as its owner. That runnable then
 * reads listener through the owner to answer the caller, so the caller's listener runs on the UI
 * thread.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.entry.GiftList;

class MyGiftsCallback implements GetSubGiftListCallback {

    public void getSubGiftListFailed() {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsFailRunnable(this));
    }

    /**
     * giftList is passed unchanged to MyGiftsSuccessRunnable and becomes the listener's data.
     */
    public void getSubGiftListSuccess(GiftList<Bundle> giftList) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsSuccessRunnable(this, giftList));
    }

    public void onCanceled(Object tag) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsCancelRunnable(this));
    }

    /**
     * Returns true as soon as the runnable is posted, before the listener has been answered.
     */
    public boolean onCommonInterfaceError(Object tag, int code, String message) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsInterfaceErrorRunnable(this));
        return true;
    }

    public void onConnectError(Object tag, int code) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsConnectErrorRunnable(this));
    }

    public void onHttpError(Object tag, int code) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsHttpErrorRunnable(this));
    }

    public void onRequestTimeout(Object tag) {
            commplatform.getActivity(context).runOnUiThread(new MyGiftsTimeoutRunnable(this));
    }

    MyGiftsCallback(Commplatform commplatform, Context context,
            CallbackListener listener) {
        this.commplatform = commplatform;
        this.context = context;
        this.listener = listener;
    }

    /**
     * These fields are package-visible because the posted runnables read listener through their
     * owner reference.
     */
    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
}
