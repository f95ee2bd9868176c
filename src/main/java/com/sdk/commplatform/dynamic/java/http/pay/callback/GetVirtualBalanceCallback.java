package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

/**
 * Balance query outcome. Failure carries no detail, and success receives the model.
 */
public abstract interface GetVirtualBalanceCallback extends IRequestCallBack {

	public abstract void getVirtualBalanceFail();

	public abstract void getVirtualBalanceSuccess(GetVirtualBalanceModel model);
}
