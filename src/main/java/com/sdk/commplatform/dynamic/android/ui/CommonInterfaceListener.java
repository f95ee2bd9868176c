/*
 * Reduces the unsubscribe callbacks to success or failure: success calls onSuccess and drops the
 * expire time, while repeat and failure both call onCommonInterfaceError with a null tag, code -1
 * and a null description.
 */
package com.sdk.commplatform.dynamic.android.ui;

import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;

/**
 * @desc 只关心成功与否的接口回调：成功交给onSuccess，失败交给onCommonInterfaceError
 */
public abstract class CommonInterfaceListener implements UnsubVipCallback {

	public abstract void onSuccess();

	@Override
	public void unsubVipSuccess(String expireTime) {
		onSuccess();
	}

	@Override
	public void unsubVipRepeat() {
		onCommonInterfaceError(null, -1, null);
	}

	@Override
	public void unsubVipFailed() {
		onCommonInterfaceError(null, -1, null);
	}
}
