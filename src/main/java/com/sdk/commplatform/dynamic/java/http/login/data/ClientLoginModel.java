package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 客户端登录请求
 */
public class ClientLoginModel {
	/** 账号SDK返回的用户ID */
	public String userID;

	/** 账号SDK返回的令牌 */
	public String token;
}
