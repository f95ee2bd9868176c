package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Not an IRequestCallBack. Failure reports only an int code.
 */
public abstract interface DirectPayResultCallback {
	public abstract void directPayFail(int code);

	public abstract void directPaySuccess(UnipayExtResultModel unipayExtResultModel);
}
