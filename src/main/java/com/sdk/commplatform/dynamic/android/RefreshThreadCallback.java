/*
 * Routes session-refresh results for a Commplatform.RefreshThread back to the Commplatform that
 * thread holds. Success forwards the new session id and expiry to onSessionRefreshed. An explicit
 * refresh failure and every transport error (cancel, interface, connect, HTTP, timeout) go to
 * onSessionRefreshFailed without distinguishing the cause or code.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.callback.SessionRefreshCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class RefreshThreadCallback implements SessionRefreshCallback {
    
    /**
     * Commplatform is reached through the thread's commplatform field on each event, so that field
     * must be set before any reply arrives.
     */
    final Commplatform.RefreshThread refreshThread;
    
    RefreshThreadCallback(Commplatform.RefreshThread thread) {
        this.refreshThread = thread;
    }
    
    @Override
    public void onCanceled(Object sender) {
        refreshThread.commplatform.onSessionRefreshFailed();
    }
    
    @Override
    public boolean onCommonInterfaceError(Object sender, int code, String message) {
        refreshThread.commplatform.onSessionRefreshFailed();
        return true;
    }
    
    @Override
    public void onConnectError(Object sender, int code) {
        refreshThread.commplatform.onSessionRefreshFailed();
    }
    
    @Override
    public void onHttpError(Object sender, int code) {
        refreshThread.commplatform.onSessionRefreshFailed();
    }
    
    @Override
    public void onRequestTimeout(Object sender) {
        refreshThread.commplatform.onSessionRefreshFailed();
    }
    
    @Override
    public void sessionRefreshFailure(int code) {
        Logger.d("NdCommplatform", "RefreshThread sessionRefreshFailure");
        refreshThread.commplatform.onSessionRefreshFailed();
    }
    
    @Override
    public void sessionRefreshSuccess(String sessionId, int expires) {
        Logger.d("NdCommplatform", "RefreshThread sessionRefreshSuccess");
        refreshThread.commplatform.onSessionRefreshed(sessionId, expires);
    }
}
