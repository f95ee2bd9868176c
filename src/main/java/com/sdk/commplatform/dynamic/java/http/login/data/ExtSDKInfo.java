package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 三方SDK信息
 */
public class ExtSDKInfo {

	/** 提供商ID */
	public String providerId;

	/** 应用ID */
	public String appid;

	/** 应用密钥 */
	public String appSecret;

	/** 产品ID */
	public String pid;
}
