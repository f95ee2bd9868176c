/*
 * Callback for a cancelled update prompt: mandatory, or optional with network state.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 更新提示取消回调
 */
public interface UpdateToSdkCallback {

	void mandatoryUpdateCanCel();

	void tipsUpdateCanCel(boolean isNetWorkConnect);
}
