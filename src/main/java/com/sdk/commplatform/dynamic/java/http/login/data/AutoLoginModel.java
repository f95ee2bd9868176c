package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 自动登录请求
 */
public class AutoLoginModel {
	/** 上次登录的会话令牌 */
	public String token;

	/** 自动登录账号 */
	public String account;

	/** 自动登录密码 */
	public String password;
}
