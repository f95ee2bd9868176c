/*
 * Maps a request code to a fixed permission list, requests the whole list when any of it is
 * missing, and folds the system's per-permission answers into one granted or denied value.
 * checkPersmission is called before the request; onRequestPermissionsResult is fed the activity's
 * result afterwards and passes the combined value to a PermissionCheckResult. Code 12 asks for
 * storage and phone state, code 15 for SMS, and any other code yields no list and no request.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 权限检查器，处理初始化和支付所需的权限
 */
public final class PermissionChecker {
	/** 初始化执行的权限请求code */
	public static final int PERMISSION_REQ_CODE_INIT = 12;
	/** 支付执行的权限请求code */
	public static final int PERMISSION_REQ_CODE_PAY = 15;

	private static final String TAG = "PermissionChecker";
	private static final int MARSHMALLOW_API_LEVEL = Build.VERSION_CODES.M;

	private PermissionChecker() {

	}

	/**
	 * 权限名称常量
	 */
	public static class Permission {
		/**
		 * 存储读权限
		 */
		final public static String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
	}

	/**
	 * 检查权限，有权限未授予时发起请求
	 * 
	 * @return 是否发起了权限请求
	 */
	private static boolean requestMissingPermissions(String[] permissions,
			Activity activity, int requestType) {
		// Before Android 6.0 permissions are granted at install, so no runtime request is made and
		// false is returned.
		if (Build.VERSION.SDK_INT >= MARSHMALLOW_API_LEVEL) {
			if (permissions != null && permissions.length != 0) {
				boolean isMissingPermission = false;
				// One denied permission is enough to send the whole array in the request.
				for (String p : permissions) {
					if (PackageManager.PERMISSION_DENIED == activity
							.checkSelfPermission(p)) {
						isMissingPermission = true;
						break;
					}
				}
				if (isMissingPermission) {
					// The answer arrives asynchronously in the activity's
					// onRequestPermissionsResult, carrying requestType as its code.
					activity.requestPermissions(permissions, requestType);
					return true;
				}
			} else {
				Logger.d(TAG, "requestCode=" + requestType + " , no match permission check");
			}
		}
		return false;
	}

	/**
	 * 传入编码获取要申请的权限列表
	 */
	protected static String[] getPermissionArray(int requestCode) {
		// Stays null for an unknown code, which requestMissingPermissions logs and treats as
		// nothing to request.
		String[] permissionArray = null;
		if (requestCode == PERMISSION_REQ_CODE_INIT) {
			permissionArray = new String[] {Permission.READ_EXTERNAL_STORAGE,
					"android.permission.WRITE_EXTERNAL_STORAGE", Manifest.permission.READ_PHONE_STATE};

		} else if (requestCode == PERMISSION_REQ_CODE_PAY) {
			permissionArray = new String[] {"android.permission.SEND_SMS",
					"android.permission.READ_SMS",
					"android.permission.RECEIVE_SMS"};
		}
		return permissionArray;
	}

	public static boolean checkPersmission(Activity activity, int requestType) {
		return requestMissingPermissions(getPermissionArray(requestType), activity,
				requestType);
	}

	public static void onRequestPermissionsResult(PermissionCheckResult permissionCheckResult, int requestCode,
			String[] permissions, int[] grantResults) {
		// An empty array, as when the request is interrupted, counts as denied.
		if (grantResults == null || grantResults.length == 0) {
			permissionCheckResult.onPermissionCheckedResult(requestCode, PackageManager.PERMISSION_DENIED);
		} else {
			// The first denial reports DENIED and returns, so the callback runs exactly once per
			// call.
			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					permissionCheckResult.onPermissionCheckedResult(requestCode,
							PackageManager.PERMISSION_DENIED);
					return;
				}
			}
			permissionCheckResult.onPermissionCheckedResult(requestCode,
					PackageManager.PERMISSION_GRANTED);
		}
	}
}
