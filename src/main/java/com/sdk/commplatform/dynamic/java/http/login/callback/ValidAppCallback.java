/*
 * Declares the outcomes of app validation; both the valid and the invalid path carry the int
 * result code.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * 应用校验回调
 */
public interface ValidAppCallback extends IRequestCallBack {

	void invalid(int resultCode);

	void valid(int resultCode);
}
