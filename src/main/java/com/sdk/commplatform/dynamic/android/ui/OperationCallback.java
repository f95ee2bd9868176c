/*
 * Callback for page results: inner login, success with a result code, end, unlock.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 页面操作结果回调
 */
public interface OperationCallback {

	void innerLoginSuccess(String token, String expires);

	void operationSuccess(String token, String expires, int resultCode);

	void operationEnd();

	void operationUnLock();
}
