/*
 * Declares the call that reports a billing point's pay result to the PTL platform and hands the
 * reply to a callback.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.rptpayresult.data.RptPayResultModel;

/** 
 * notification about pay result data to ptl
 */
public interface IRptPayResultHttpAdapter {
	public void rptPayResult(RptPayResultModel rptPayResultModel, IRequestCallBack callback);
}
