package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;

/**
 * Both outcomes receive a CreatePayResultModel, so a failure can carry response detail.
 */
public abstract interface CreatePayCallback extends IRequestCallBack {
	public abstract void createPayFail(CreatePayResultModel createPayResultModel);

	public abstract void createPaySuccess(CreatePayResultModel createPayResultModel);
}
