/*
 * Finishes the retried subscription query after login. Every path clears the static inProgress
 * flag, then calls the listener reached through three owner links: from login listener to runnable
 * to the original query result callback. Only success, 9995 and 9927 carry a Bundle, each holding
 * one int under the status key.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.dynamic.java.http.pkg.callback.QuerySubscriptionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.QuerySubscriptionEnum;

/**
 * Result of the subscription query that is retried after login. Transport errors and unlisted
 * failure codes give -13 with no Bundle.
 */
class SubscriptionRetryQueryCallback implements QuerySubscriptionCallback {
    /**
     * The login listener that issued this query; owner.owner.owner is the
     * SubscriptionQueryResultCallback whose listener gets every answer here.
     */
    final SubscriptionLoginListener owner;

    SubscriptionRetryQueryCallback(final SubscriptionLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCanceled(Object tag) {
        // Cancel reports -13 like the transport errors, unlike the -12 that the confirm listeners
        // give for cancel.
        Commplatform.inProgress = false;
        owner.owner.owner.listener.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int code, String message) {
        Commplatform.inProgress = false;
        owner.owner.owner.listener.callback(-13, null);
        // Returns false for this error.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int code) {
        Commplatform.inProgress = false;
        owner.owner.owner.listener.callback(-13, null);
    }

    @Override
    public void onHttpError(Object tag, int code) {
        Commplatform.inProgress = false;
        owner.owner.owner.listener.callback(-13, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.inProgress = false;
        owner.owner.owner.listener.callback(-13, null);
    }

    @Override
    public void querySubscriptionFailure(int resultCode, int status) {
        // 9995 is reported as success 0 and 9927 as 1003. Both come with a Bundle whose status is
        // 0.
        Commplatform.inProgress = false;
        // The status argument is not read. For 9995 the listener sees code 0 and status 0, exactly
        // what querySubscriptionSuccess(0) would send.
        if (resultCode == 9995) {
            Commplatform.inProgress = false;
            Bundle bundleResponse = new Bundle();
            // The key is the enum constant's name, so listeners read the int under the text
            // status.
            bundleResponse.putInt(QuerySubscriptionEnum.status.name(), 0);
            owner.owner.owner.listener.callback(0, bundleResponse);
        }else if (resultCode == 9927) {
            Commplatform.inProgress = false;
            Bundle bundleResponse = new Bundle();
            bundleResponse.putInt(QuerySubscriptionEnum.status.name(), 0);
            // Only the code 1003 sets this case apart for the listener, since the Bundle status is
            // again 0.
            owner.owner.owner.listener.callback(1003, bundleResponse);
        } else {
            Commplatform.inProgress = false;
            owner.owner.owner.listener.callback(-13, null);
        }
    }

    /**
     * Success answers as the first query does: 0 and a Bundle whose status is vipStatus.
     */
    @Override
    public void querySubscriptionSuccess(int vipStatus) {
        Logger.d("NdCommplatform", "querySubscriptionSuccess");
        Commplatform.inProgress = false;
        Bundle bundleResponse = new Bundle();
        bundleResponse.putInt(QuerySubscriptionEnum.status.name(), vipStatus);
        owner.owner.owner.listener.callback(0, bundleResponse);
    }
}
