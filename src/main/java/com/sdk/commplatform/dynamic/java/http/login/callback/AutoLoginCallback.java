/*
 * Declares the two outcomes of an auto-login request: failure with an int result code, or success
 * with the filled result model.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * 自动登录回调
 */
public interface AutoLoginCallback extends IRequestCallBack {

	void autoLoginFail(int resultCode);

	void autoLoginSuccess(AutoLoginResultModel model);
}
