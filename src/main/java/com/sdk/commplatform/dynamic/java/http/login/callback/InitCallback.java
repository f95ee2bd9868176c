/*
 * Declares the two outcomes of the initialization request: failure with an int result code, or
 * success with the full initialization result model.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;

/**
 * 门户初始化接口回调
 */
public interface InitCallback extends IRequestCallBack {
	void initFailure(int resultCode);

	void initSuccess(InitResultModel model);
}
