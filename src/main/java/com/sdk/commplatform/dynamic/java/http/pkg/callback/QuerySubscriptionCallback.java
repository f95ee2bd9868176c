package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public abstract interface QuerySubscriptionCallback extends IRequestCallBack {

	public abstract void querySubscriptionSuccess(int status);

	/**
	 * Failure passes a link value alongside the result code.
	 */
	public abstract void querySubscriptionFailure(int link, int resultCode);

}
