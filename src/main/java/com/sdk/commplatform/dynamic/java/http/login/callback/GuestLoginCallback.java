/*
 * Declares the two outcomes of a guest login: failure with an int result code, or success with the
 * result model holding token, expiry and account.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.GuestLoginResultModel;

/**
 * 游客登录回调
 */
public interface GuestLoginCallback extends IRequestCallBack {

	void gusetloginFailure(int resultCode);

	void gusetloginSuccess(GuestLoginResultModel model);
}
