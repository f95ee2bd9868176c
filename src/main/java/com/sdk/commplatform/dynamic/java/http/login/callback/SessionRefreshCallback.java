/*
 * Declares the outcomes of a session refresh; success passes the new session ID and expiry
 * directly instead of a model.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * 会话刷新回调
 */
public interface SessionRefreshCallback extends IRequestCallBack {

	void sessionRefreshFailure(int resultCode);

	void sessionRefreshSuccess(String sessionId, int expires);
}
