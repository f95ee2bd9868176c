/*
 * Receives a request code with one combined grant value for its permissions.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

/**
 * 权限申请回调结果
 */
public interface PermissionCheckResult {
	void onPermissionCheckedResult(int requestCode, int result);
}
