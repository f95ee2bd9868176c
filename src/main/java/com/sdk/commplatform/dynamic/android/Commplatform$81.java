package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;

/**
 * Relays each gift-subscription outcome to listener by posting a runnable to the UI thread of the
 * activity found from context.
 */
class Commplatform$81 implements SubGiftCallback {

    public void onCanceled(Object obj) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$5(this));
    }

    /**
     * The error object, code and message are not forwarded; always returns true after posting.
     */
    public boolean onCommonInterfaceError(Object obj, int i, String s) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$4(this));
        return true;
    }

    public void onConnectError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$3(this));
    }

    public void onHttpError(Object obj, int i) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$2(this));
    }

    public void onNotVIP() {
        // A non-VIP result is reported through its own runnable, separate from the generic failure
        // path.
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$9(this));
    }

    public void onRepeated() {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$10(this));
    }

    public void onRequestTimeout(Object obj) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$1(this));
    }

    public void onUsedOut() {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$8(this));

    }

    public void subGiftFailed() {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$7(this));
    }

    /**
     * Only success carries data: s is handed to the runnable.
     */
    public void subGiftSuccess(String s) {
        commplatform.getActivity(context).runOnUiThread(
                new Commplatform$81$6(this, s));
    }

    Commplatform$81(Commplatform commplatform1, Context context1,
            CallbackListener callbacklistener) {
        commplatform = commplatform1;
        context = context1;
        listener = callbacklistener;

    }

    final Commplatform commplatform;
    final Context context;
    final CallbackListener listener;
}
