package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

/**
 * SMS request outcome. It extends IRequestCallBack, unlike SendSmsToActivityCallback.
 */
public abstract interface SendSmsCallback extends IRequestCallBack {
	public abstract void sendSmsFail();

	public abstract void sendSmsSuccess(SendSmsResultModel sendSmsResultModel);
}
