package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 初始化请求
 */
public class InitModel {
	/** 应用ID */
	public String appID;

	/** 应用版本号 */
	public String versionCode;
}
