/*
 * Describes an ad for display, adding filePath to the ad fields. The AD_TYPE constants name the
 * adType values 1, 2 and 3.
 */
package com.sdk.commplatform.dynamic.java.http.ads.data;

public class AdShowModel {
	public static final int AD_TYPE_PAUSE = 1;
	public static final int AD_TYPE_EXIT = 2;
	public static final int AD_TYPE_OPEN = 3;
	
	/**
	 * 广告顺序
	 */
	public int order;
	 /**
	 * 广告地址（没有是为空）
	 */
	public String picUrl;
	/**
	 * 文件地址（没有是为空）
	 */
	public String filePath;
	 /**
	 * 链接（无则为空）
	 */
	public String link;
	 /**
	 * 广告类型，1-暂停广告，2-退出广告，3-开屏广告
	 */
	public int adType;
	
	 public int linkType;
}
