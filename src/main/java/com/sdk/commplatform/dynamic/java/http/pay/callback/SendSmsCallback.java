/*
 * Reports an SMS-send outcome through IRequestCallBack, and passes a SendSmsResultModel only on
 * success.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;

public interface SendSmsCallback extends IRequestCallBack {
	public void sendSmsFail();

	public void sendSmsSuccess(SendSmsResultModel sendSmsResultModel);
}
