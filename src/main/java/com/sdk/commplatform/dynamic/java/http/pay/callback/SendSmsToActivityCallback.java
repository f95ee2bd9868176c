package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * Same methods as SendSmsCallback, but without IRequestCallBack.
 */
public abstract interface SendSmsToActivityCallback {
	public abstract void sendSmsFail();

	public abstract void sendSmsSuccess(SendSmsResultModel sendSmsResultModel);
}
