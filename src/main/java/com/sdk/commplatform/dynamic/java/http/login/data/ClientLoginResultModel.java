package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 客户端登录结果
 */
public class ClientLoginResultModel {

	/** 用户ID */
	public String userID;

	/** 会话令牌 */
	public String token;

	/** 有效期 */
	public int expires;

	/** 用户信息 */
	public LoginUserProfile profile = new LoginUserProfile();
}
