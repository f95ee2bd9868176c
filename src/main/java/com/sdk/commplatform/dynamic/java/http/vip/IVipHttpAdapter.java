package com.sdk.commplatform.dynamic.java.http.vip;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * Results come back only through the callback, and VipHttpAdapter requires it to be an
 * UnsubVipCallback.
 */
public interface IVipHttpAdapter {
	
	/**
	 * 取消包周期
	 * @param token token
	 * @param password 密码
	 * @param verifyCode 验证码
	 * @param callback 回调
	 */
    void unSubVip(String token, String password, String verifyCode, IRequestCallBack callback);
	
	/**
	 * 请求验证码
	 * @param msisdn 手机号码
	 * @param token token
	 * @param action 动作代码
	 * @param callback 回调
	 */
    void verificationCode(String msisdn, String token, String action, IRequestCallBack callback);

}
