package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 游客登录结果
 */
public class GuestLoginResultModel {

	/** 会话令牌 */
	public String token;

	/** 有效期 */
	public int expires;

	/** 登录类型 */
	public int loginType;

	/** 账号 */
	public String account;
}
