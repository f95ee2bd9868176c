package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

/**
 * Direct pay outcome. Success receives UnipayExtResultModel, and failure carries no detail.
 */
public abstract interface DirectPayCallback extends IRequestCallBack {
	public abstract void directPayFail();

	public abstract void directPaySuccess(UnipayExtResultModel unipayExtResultModel);
}
