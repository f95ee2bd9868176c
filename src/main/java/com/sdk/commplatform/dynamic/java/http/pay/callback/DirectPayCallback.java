/*
 * Reports a direct-pay outcome: success receives a UnipayExtResultModel, and failure takes no
 * argument; it extends IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

public interface DirectPayCallback extends IRequestCallBack {
	public void directPayFail();

	public void directPaySuccess(UnipayExtResultModel unipayExtResultModel);
}
