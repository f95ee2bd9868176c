/*
 * Holds one ad as parsed from a reply. AdsHttpAdapter fills picUrl, link and adType, while order
 * and linkType keep their default of 0.
 */
package com.sdk.commplatform.dynamic.java.http.ads.data;

public class AD {
	/**
	 * 广告顺序
	 */
	public int order;
	 /**
	 * 广告地址（没有是为空）
	 */
	public String picUrl;
	 /**
	 * 链接（无则为空）
	 */
	public String link;
	 /**
	 * 广告类型，1-暂停广告，2-退出广告，3-开屏广告
	 */
	public int adType;
	 /**
	 * 链接类型
	 * */
	 public int linkType;
	 
	 @Override
	public String toString() {
		return "AD [order=" + order + ", picUrl=" + picUrl + ", link=" + link
				+ ", adType=" + adType + ", linkType=" + linkType + "]";
	}
}
