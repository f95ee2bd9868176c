/*
 * Reports the outcome of a premium package subscription; both outcomes receive a
 * SubPremiumPkgResult, and failure also gets a result code.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;

public interface SubPremiumPkgCallback extends IRequestCallBack {

	public void subPremiumPkgSuccess(
			SubPremiumPkgResult subPremiumPkgResult);

	public void subPremiumPkgFailure(int resultCode,
			SubPremiumPkgResult subPremiumPkgResult);

}
