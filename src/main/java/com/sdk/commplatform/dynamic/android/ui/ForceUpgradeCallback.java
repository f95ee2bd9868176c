/*
 * Callback that UpdateAppActivity's cancel calls when a forced upgrade is dismissed.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 强制升级回调
 */
public interface ForceUpgradeCallback {

	void onCancel();
}
