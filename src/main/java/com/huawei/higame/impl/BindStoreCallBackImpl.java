/*
 * Receives the login result from the store service and passes it to the hub's current
 * LoginListener, if one is set. It then unbinds from the service.
 */
package com.huawei.higame.impl;

import com.huawei.higame.aidl.IBindStoreCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class BindStoreCallBackImpl extends IBindStoreCallBack.Stub {
	private static final String TAG = "BindStoreCallBackImpl";

	public int notifyLoginParam(int resultCode, String token, String userId, long expires, String account) {
		Logger.d(TAG, "notifyLoginParam token = ***** userId = ***** resultCode = " + resultCode + " , expires = ***** , account = *****");
		if(StoreServiceHub.getInstance().getmLoginListener() != null) {
			StoreServiceHub.getInstance().getmLoginListener().loginResult(resultCode, token, userId, expires, account);
		}

		// The connection is dropped after every reply, so a later call needs bindSerivce again.
		StoreServiceHub.getInstance().unBindSerivce();
		return 0;
	}
}
