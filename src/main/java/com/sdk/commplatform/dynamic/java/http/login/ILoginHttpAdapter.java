/*
 * Declares the login-side HTTP operations: login, version check, init, session refresh and logout.
 * Every call except logout reports its result through an IRequestCallBack.
 */
package com.sdk.commplatform.dynamic.java.http.login;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionModel;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginModel;
import com.sdk.commplatform.dynamic.java.http.login.data.InitModel;

public interface ILoginHttpAdapter {
	/**
	 * 游戏登录接口
	 * 
	 */
	void loginEx(GuestLoginModel model, IRequestCallBack callBack);

	/**
	 * 检查版本接口
	 */
	void checkVersion(CheckVersionModel model, IRequestCallBack callBack);

	/**
	 * Description:初始化接口
	 * 
	 */
	void init(InitModel model, IRequestCallBack callBack);
	
	/**
	 * Description:游戏调用会话刷新接口
	 */
	void refreshSession(String token, IRequestCallBack callBack);
	
	/**
	 * 注销接口
	 */
	void logout(String token);
}
