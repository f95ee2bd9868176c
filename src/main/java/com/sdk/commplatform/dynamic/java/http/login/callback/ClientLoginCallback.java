/*
 * Declares the two outcomes of a client login: failure with an int result code, or success with
 * the result model holding user ID, token and profile.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;

/**
 * 客户端登录回调
 */
public interface ClientLoginCallback extends IRequestCallBack {

	void clientLoginFail(int resultCode);

	void clientLoginSuccess(ClientLoginResultModel model);
}
