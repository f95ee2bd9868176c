package com.sdk.commplatform.framework.util;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;

import java.io.File;

/**
 * Locations of the SDK package in the app's private plugin directory.
 */
public class SdkUtils {
	/** The SDK package in use. */
	private static final String SDK_FILE_NAME = "gamesdk.apk";

	/** The private directory the SDK package and its extracted libraries live in. */
	private static final String PLUGIN_DIR = "plugin";

	/**
	 * @return the path of the SDK package in use (it may not exist), or null while the SDK has no
	 *         context
	 */
	public static String getSDKFilePath() {
		Context context = Commplatform.getmContext();
		if (context == null) {
			return null;
		}
		return getDownloadSdkFile(context, SDK_FILE_NAME).getAbsolutePath();
	}

	/**
	 * @return fileName in the private plugin directory, which is created if absent
	 */
	public static File getDownloadSdkFile(Context context, String fileName) {
		File dir = context.getDir(PLUGIN_DIR, Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, fileName);
	}
}
