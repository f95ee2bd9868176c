/*
 * Adds two outcomes to IRequestCallBack: failure with a code and a URL, or success with an expiry
 * time.
 */
package com.sdk.commplatform.dynamic.java.http.authsub.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * 包月鉴权回调
 */
public interface AuthSubCallback extends IRequestCallBack {

	void authSubFailed(int resultCode, String viewUrl);

	void authSubSuccess(String expireTime);
}
