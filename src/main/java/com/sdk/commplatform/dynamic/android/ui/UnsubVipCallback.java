/*
 * Three-way result callback of the dialog: onOK, onCancel and pwdErr.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 取消包周期对话框回调
 */
public interface UnsubVipCallback {

	void onOK();

	void onCancel();

	void pwdErr();
}
