package com.sdk.commplatform.dynamic.android.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

/**
 * Toasts and device, package and network look-ups.
 */
public class PlatformTools {
	private static final String TAG = "PlatformTools";

	/**
	 * Shows message as a long toast on the main thread: centred over an activity, at the default
	 * position for any other context.
	 */
	public static void showToast(Context context, String message) {
		if (context == null) {
			Logger.w(TAG, "showToast | context is null, message = " + message);
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new CenteredToastTask(context, message));
		} else {
			new Handler(Looper.getMainLooper()).post(new ToastTask(context, message));
		}
	}

	/**
	 * Shows the toast of a toast type on the main thread: 1 no network, 2 not logged in, 3 pay
	 * failed. Any other value is only logged.
	 */
	public static void showToast(Context context, int toastType) {
		if (context == null) {
			Logger.w(TAG, "showToast | context is null, toastType = " + toastType);
			return;
		}
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(new ToastTypeTask(toastType, context));
		} else {
			new Handler(Looper.getMainLooper()).post(new ToastTypeTask(toastType, context));
		}
	}

	/**
	 * @return the private directory for the native library's database, "" for a null context
	 */
	public static String getJniDbDir(Context context) {
		if (context == null) {
			return "";
		}
		File dir = context.getDir("jnidb", Context.MODE_PRIVATE);
		return dir.getAbsolutePath();
	}

	/**
	 * @return true when there is an active network
	 */
	public static boolean isInternetConnected(Context context) {
		return NetworkUtils.getNetworkType(context) != -1;
	}

	/**
	 * @return the versionName of the context's package, "" when unknown
	 */
	public static String getPackageVersionName(Context context) {
		if (context == null) {
			return "";
		}
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "getPackageVersionName | " + e.getMessage());
			return "";
		}
	}

	/**
	 * @return the context's package name, "" for a null context
	 */
	public static String getPackageName(Context context) {
		return context == null ? "" : context.getPackageName();
	}

	/**
	 * @return the SIM's phone number (MSISDN), "" when unknown or not permitted
	 */
	public static String getSimCardNumber(Context context) {
		if (context == null) {
			return "";
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm == null ? null : tm.getLine1Number();
			return number == null ? "" : number;
		} catch (SecurityException e) {
			Logger.e(TAG, "getSimCardNumber | " + e.getMessage());
			return "";
		}
	}
}
