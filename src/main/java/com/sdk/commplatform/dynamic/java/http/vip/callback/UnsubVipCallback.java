/*
 * Callback for an unsubscribe reply: success with the expiry time, already unsubscribed, or parse
 * failure.
 */
package com.sdk.commplatform.dynamic.java.http.vip.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface UnsubVipCallback extends IRequestCallBack {
	
	/**
	 * 取消包周期成功
	 * @param expireTime 包周期到期时间
	 */
	void unsubVipSuccess(String expireTime);
	
	/**
	 * 已经取消包周期
	 */
	void unsubVipRepeat();
	
	/**
	 * 取消包周期失败
	 */
	void unsubVipFailed();

}
