/*
 * Receives the authorisation outcome: success with no data, or failure with the server's error
 * code.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface AuthSubscribe extends IRequestCallBack {
	public void AuthSuccess();
	public void AuthFail(int errorCode);
}
