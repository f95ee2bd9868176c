/*
 * Reports the result of a transaction-state query; both outcomes pass a SubPremiumPkgResult, and
 * failure also supplies an integer result code.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;

public interface GetTransactionStateCallback extends IRequestCallBack {

	public void getTransactionStateSuccess(
			SubPremiumPkgResult subPremiumPkgResult);

	public void getTransactionStateFailure(int resultCode,
			SubPremiumPkgResult subPremiumPkgResult);

}
