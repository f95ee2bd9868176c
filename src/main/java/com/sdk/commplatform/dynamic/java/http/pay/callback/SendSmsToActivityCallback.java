/*
 * Has the same two SMS outcomes as SendSmsCallback, but does not extend IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

public interface SendSmsToActivityCallback {
	public void sendSmsFail();

	public void sendSmsSuccess(SendSmsResultModel sendSmsResultModel);
}
