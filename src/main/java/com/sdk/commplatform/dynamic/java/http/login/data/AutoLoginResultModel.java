package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 自动登录结果
 */
public class AutoLoginResultModel {

	/** 会话令牌 */
	public String token;

	/** 有效期 */
	public int expires;

	/** 扩展令牌 */
	public String extToken;

	/** 登录类型，1-账号登录，2-游客登录 */
	public int loginType;

	/** 账号 */
	public String account;
}
