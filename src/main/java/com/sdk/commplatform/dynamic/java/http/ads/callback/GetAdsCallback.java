/*
 * Receives the ads result: a filled result model on success, or a failure with no detail.
 */
package com.sdk.commplatform.dynamic.java.http.ads.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ads.data.GetAdsResultModel;

public interface GetAdsCallback extends IRequestCallBack{
	public void getAdsSuccess(GetAdsResultModel model);
	public void getAdsFail();
}
