/*
 * Base of every request callback. AbstractHttpAdapter itself calls the HTTP error, timeout and
 * connect error methods.
 */
package com.sdk.commplatform.dynamic.java.http;

/**
 * @desc 请求的公共回调：每个请求只有一种结果
 */
public interface IRequestCallBack {
	void onCanceled(Object tag);

	boolean onCommonInterfaceError(Object tag, int resultCode, String desc);

	void onConnectError(Object tag, int code);

	void onHttpError(Object tag, int status);

	void onRequestTimeout(Object tag);
}
