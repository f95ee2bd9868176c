package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface QuerySubscriptionCallback extends IRequestCallBack {

	public void querySubscriptionSuccess(int status);

	/**
	 * Failure passes the status value read so far alongside the result code.
	 */
	public void querySubscriptionFailure(int resultCode, int status);

}
