/*
 * Has the same outcomes as DirectPayCallback, but passes an int code on failure and does not
 * extend IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

public interface DirectPayResultCallback {
	public void directPayFail(int code);

	public void directPaySuccess(UnipayExtResultModel unipayExtResultModel);
}
