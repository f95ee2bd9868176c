/*
 * Receives the pay-check outcome: checkPaySuccess gets the filled result model, and checkPayFail
 * carries no details.
 */
package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

public interface CheckPaySuccessCallback extends IRequestCallBack {
	public void checkPayFail();

	public void checkPaySuccess(CheckPayResultModel checkPayResultModel);
}
