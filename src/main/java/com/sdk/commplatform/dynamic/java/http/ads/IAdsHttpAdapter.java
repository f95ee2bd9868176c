/*
 * States how to request an ad of a given type from the server.
 */
package com.sdk.commplatform.dynamic.java.http.ads;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IAdsHttpAdapter {
	//获取渠道广告接口
	public void getAds(int adType, IRequestCallBack callback);
}
