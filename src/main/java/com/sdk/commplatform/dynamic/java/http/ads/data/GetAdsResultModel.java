/*
 * Holds a getAds result. ad starts non-null, so parsing fills it directly.
 */
package com.sdk.commplatform.dynamic.java.http.ads.data;

public class GetAdsResultModel {

	/**
	 * 请求响应码
	 */
	public int operResultCode;
	 /**
	 * 响应描述
	 */
	public String desc;
	/**
	 * 广告信息
	 */
	public AD ad = new AD();

}
