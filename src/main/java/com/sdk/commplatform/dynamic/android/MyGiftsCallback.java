package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.entry.GiftList;

/**
 * Bridges GetSubGiftListCallback to listener: each outcome is posted to the activity's UI thread,
 * then mapped to a result code.
 */
class MyGiftsCallback implements GetSubGiftListCallback {

    public void getSubGiftListFailed() {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsFailRunnable(this));
    }

    /**
     * The list is handed over as is; the runnable reads it later on the UI thread.
     */
    public void getSubGiftListSuccess(GiftList<Bundle> arraylist) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsSuccessRunnable(this, arraylist));
    }

    public void onCanceled(Object obj) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsCancelRunnable(this));
    }

    /**
     * Always returns true; the error details are not forwarded.
     */
    public boolean onCommonInterfaceError(Object obj, int i, String s) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsInterfaceErrorRunnable(this));
        return true;
    }

    public void onConnectError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsConnectErrorRunnable(this));
    }

    public void onHttpError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new MyGiftsHttpErrorRunnable(this));
    }

    public void onRequestTimeout(Object obj) {
            commplatform.getActivity(context).runOnUiThread(new MyGiftsTimeoutRunnable(this));
    }

    MyGiftsCallback(Commplatform commplatform1, Context context1,
            CallbackListener callbacklistener) {
        commplatform = commplatform1;
        context = context1;
        listener = callbacklistener;
    }

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
}
