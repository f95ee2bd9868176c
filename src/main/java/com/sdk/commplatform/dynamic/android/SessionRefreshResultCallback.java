/*
 * Turns the outcome of a session refresh into one of two platform calls. Success calls
 * onSessionRefreshed with the new session ID and expiry. Every other outcome, whether cancel,
 * connect, HTTP, timeout, interface error or a refused refresh, calls onSessionRefreshFailed.
 * Codes and messages passed to the failure paths are dropped, and only the method name is logged.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SessionRefreshResultCallback implements SessionRefreshCallback {
    final Commplatform platform;

    SessionRefreshResultCallback(Commplatform commplatform) {
        this.platform = commplatform;
    }

    @Override
    public void onCanceled(Object tag) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCanceled");
        platform.onSessionRefreshFailed();
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int resultCode, String message) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onCommonInterfaceError");
        platform.onSessionRefreshFailed();
        // Returns true after delegating, as the interface-error handlers of the portrait-upload
        // and gift callbacks in this package also do.
        return true;
    }

    @Override
    public void onConnectError(Object tag, int resultCode) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onConnectError");
        platform.onSessionRefreshFailed();
    }

    @Override
    public void onHttpError(Object tag, int resultCode) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onHttpError");
        platform.onSessionRefreshFailed();
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | onRequestTimeout");
        platform.onSessionRefreshFailed();
    }

    @Override
    public void sessionRefreshFailure(int failureCode) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshFailure");
        platform.onSessionRefreshFailed();
    }

    @Override
    public void sessionRefreshSuccess(String sessionID, int expire) {
        Logger.d("NdCommplatform", "SessionRefreshCallback | sessionRefreshSuccess");
        // sessionID and expire reach the platform as received, with no check here for null or
        // zero.
        this.platform.onSessionRefreshed(sessionID, expire);
    }
}
