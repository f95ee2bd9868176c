/*
 * Declares the outcomes of token validation; the valid path adds the expiry, given as a String.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * 令牌校验回调
 */
public interface ValidTokenCallback extends IRequestCallBack {

	void invalid(int resultCode);

	void valid(int resultCode, String expires);
}
