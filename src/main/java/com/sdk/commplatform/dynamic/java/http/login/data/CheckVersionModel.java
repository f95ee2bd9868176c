package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 检查版本请求
 */
public class CheckVersionModel {
	/** 应用ID */
	public String appID;

	/** 应用包名 */
	public String packageName;

	/** 应用版本号 */
	public String versionCode;
}
