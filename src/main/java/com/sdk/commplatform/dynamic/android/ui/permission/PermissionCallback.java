/*
 * Receives the outcome of the startup permission request run by EmptyActivity.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

/**
 * 权限申请回调
 */
public interface PermissionCallback {
	void refusePermission();

	void confirmPermission();
}
