/*
 * Maps each outcome of a subscription query to a listener callback, except error 9925. Cancel, the
 * transport errors and unlisted error codes all give callback(-13, null). Success gives code 0
 * with the status in a Bundle, stored under the QuerySubscriptionEnum.status name. Error 9995
 * gives code 0 with status 0, and 9927 gives code 1003 with status 0. Error 9925 instead posts a
 * SubscriptionFailureTask to the UI thread of the activity from owner.getActivity(context).
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;

/**
 * Reports the result of a subscription query to the listener. Every path clears
 * Commplatform.inProgress first, so a new operation can start once the result arrives.
 */
class SubscriptionQueryCallback implements QuerySubscriptionCallback {
    final Commplatform owner;
    final CallbackListener listener;
    final Context context;

    SubscriptionQueryCallback(Commplatform owner, CallbackListener listener, Context context) {
        this.owner = owner;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onCanceled(Object tag) {
        Commplatform.inProgress = false;
        listener.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int code, String msg) {
        Commplatform.inProgress = false;
        listener.callback(-13, null);
        return true;
    }

    @Override
    public void onConnectError(Object tag, int code) {
        Commplatform.inProgress = false;
        listener.callback(-13, null);
    }

    @Override
    public void onHttpError(Object tag, int code) {
        Commplatform.inProgress = false;
        listener.callback(-13, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.inProgress = false;
        listener.callback(-13, null);
    }

    @Override
    public void querySubscriptionFailure(int errorCode, int status) {
        Logger.d("NdCommplatform", "querySubscriptionFailure resultCode = " + errorCode);
        // For example, errorCode 9927 fails this check, matches the next one and calls
        // callback(1003, bundle) with status 0. errorCode 5 matches none of the checks and falls
        // through to callback(-13, null).
        if (errorCode == 9995) {
            Commplatform.inProgress = false;
            Bundle bundle = new Bundle();
            bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
            listener.callback(0, bundle);
            return;
        }
        if (errorCode == 9927) {
            Commplatform.inProgress = false;
            Bundle bundle = new Bundle();
            bundle.putInt(QuerySubscriptionEnum.status.name(), 0);
            listener.callback(1003, bundle);
            return;
        }
        if (errorCode == 9925) {
            Commplatform.inProgress = false;
            // The listener is not called directly on this path; the task is given this callback
            // object instead.
            owner.getActivity(context).runOnUiThread(new SubscriptionFailureTask(this));
            return;
        }
        Commplatform.inProgress = false;
        listener.callback(-13, null);
    }

    @Override
    public void querySubscriptionSuccess(int status) {
        Logger.d("NdCommplatform", "querySubscriptionSuccess");
        Commplatform.inProgress = false;
        Bundle bundle = new Bundle();
        bundle.putInt(QuerySubscriptionEnum.status.name(), status);
        listener.callback(0, bundle);
    }
}
