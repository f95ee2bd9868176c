/*
 * Reports a virtual-balance outcome: success receives a GetVirtualBalanceModel, and failure
 * receives nothing; it extends IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

public interface GetVirtualBalanceCallback extends IRequestCallBack {

	public void getVirtualBalanceFail();

	public void getVirtualBalanceSuccess(GetVirtualBalanceModel model);
}
