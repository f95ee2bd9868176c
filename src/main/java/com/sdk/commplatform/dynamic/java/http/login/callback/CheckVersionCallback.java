/*
 * Receives a version check's outcome in exactly one of three forms: a failure code, a model
 * listing the newer version files, or a bare notice that none exists.
 */
package com.sdk.commplatform.dynamic.java.http.login.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;

/**
 * 检查版本回调
 */
public interface CheckVersionCallback extends IRequestCallBack {

	void checkVersionFailure(int resultCode);

	void newVersion(CheckVersionResultModel model);

	void noNewVersion();
}
