/*
 * Finds the app-private "plugin" directory and its "so" subdirectory, creating each one when it is
 * absent and logging whether mkdirs succeeded.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;

public class DataPathUtil {

	private static final String TAG = "DataPathUtil";

	private static File getPluginDir(Context context) {
		File dir = null;
		if (context != null) {
			dir = context.getDir("plugin", Context.MODE_PRIVATE);
			if (dir != null && !dir.exists()) {
				Logger.d(TAG, "getPluginBaseDir, dir.mkdirs :" + dir.mkdirs());
			}
		}
		return dir;
	}

	public static File getsoDir(Context context) {
        // With a null context the parent is null, so the result is the relative path "so".
        File dir = new File(getPluginDir(context), "so");
		if (!dir.exists()) {
			Logger.d(TAG, "getPluginBaseDir, dir.mkdirs :" + dir.mkdirs());
		}
		return dir;
	}

}
