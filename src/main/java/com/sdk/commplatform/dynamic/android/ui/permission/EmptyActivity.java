/*
 * Exists to ask for the startup permissions and report the outcome through a static
 * PermissionCallback. onCreate asks PermissionChecker to request any missing startup permissions;
 * if nothing is requested it confirms at once, otherwise the system's answer arrives in
 * onRequestPermissionsResult. Each path calls confirmPermission or refusePermission on the
 * callback, when set, then closes through that.finish(). The callback is shared static state, so
 * setCallback has to run before the activity starts for the outcome to be reported.
 */
package com.sdk.commplatform.dynamic.android.ui.permission;

import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.sdk.commplatform.dynamic.android.ui.BasicActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 权限申请界面
 */
public class EmptyActivity extends BasicActivity {
	/**
	 * Shared by every instance and read only once the outcome is known; when null, the activity
	 * still closes but nobody is told.
	 */
	static PermissionCallback callback;
	private static final String TAG = "EmptyActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True means a request was just sent and the answer comes later; false covers Android
		// below 6.0, an empty list or everything already granted, each treated as confirmed.
		if (PermissionChecker.checkPersmission(that,
				PermissionChecker.PERMISSION_REQ_CODE_INIT)) {
			Logger.d(TAG, "PERMISSION_REQ_CODE_INIT refusePermission");
		} else {
			confirmAndFinish();
		}
	}

	public static void setCallback(PermissionCallback callback) {
		EmptyActivity.callback = callback;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		Logger.d(TAG, "onRequestPermissionsResult");
		// The checker folds all grant results into one value, so a single denied permission or an
		// empty result leads to the refusal branch.
		PermissionChecker.onRequestPermissionsResult(new PermissionCheckResult() {
			@Override
			public void onPermissionCheckedResult(int requestCode, int result) {
				Logger.d(TAG, "onPermissionCheckedResult requestCode = " + requestCode + " result = " + result);
				// PERMISSION_GRANTED is passed only when every permission was granted.
				if (result == PackageManager.PERMISSION_GRANTED) {
					confirmAndFinish();
				} else {
					if (EmptyActivity.callback != null) {
						EmptyActivity.callback.refusePermission();
					}
					that.finish();
				}
			}
		}, requestCode, permissions, grantResults);
	}

	/**
	 * Shared by the no-request path in onCreate and the all-granted path.
	 */
	final void confirmAndFinish() {
		if (callback != null) {
			Logger.d(TAG, "confirmPermission");
			callback.confirmPermission();
		}
		that.finish();
	}

	@Override
	public void finish() {
		// 空实现，界面通过 that.finish() 关闭
	}
}
