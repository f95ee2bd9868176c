/*
 * Reports a create-pay outcome, and hands a CreatePayResultModel to both the failure method and
 * the success method, so a failure also receives a model.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;

public interface CreatePayCallback extends IRequestCallBack {
	public void createPayFail(CreatePayResultModel createPayResultModel);

	public void createPaySuccess(CreatePayResultModel createPayResultModel);
}
