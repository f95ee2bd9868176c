package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;

/**
 * Both outcomes receive a SubPremiumPkgResult; failure also gets the numeric result code.
 */
public abstract interface SubPremiumPkgCallback extends IRequestCallBack {

	public abstract void subPremiumPkgSuccess(
			SubPremiumPkgResult subPremiumPkgResult);

	public abstract void subPremiumPkgFailure(int resultCode,
			SubPremiumPkgResult subPremiumPkgResult);

}
