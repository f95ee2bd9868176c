/*
 * AutoLoginActivity calls at most one of the first four methods, then unLocked as it closes.
 */
package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.login.data.AutoLoginResultModel;

/**
 * 自动登录及切换账号回调
 */
public interface AutoLoginAndSwitchAccountCallBack {

	void autoLoginSuccess(AutoLoginResultModel model);

	void autoLoginFail(int resultCode);

	void guestToAccount();

	void switchAccount();

	void unLocked();
}
