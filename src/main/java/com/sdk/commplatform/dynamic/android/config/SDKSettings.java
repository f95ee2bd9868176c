package com.sdk.commplatform.dynamic.android.config;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings shipped with the SDK in the class path resource gamesdk.properties. A System property
 * of the same name overrides the file's value.
 */
public final class SDKSettings {
	private static final String TAG = "SDKSettings";

	static final String FILE_NAME = "gamesdk.properties";

	/**
	 * Null until the file has been read; a failed read is tried again on the next use.
	 */
	private static Properties properties;

	private SDKSettings() {
	}

	/**
	 * Reads the settings file once.
	 * 
	 * @return false when the file is missing or unreadable
	 */
	static synchronized boolean load() {
		if (properties != null) {
			return true;
		}
		ClassLoader loader = SDKSettings.class.getClassLoader();
		InputStream in = loader == null ? ClassLoader.getSystemResourceAsStream(FILE_NAME)
				: loader.getResourceAsStream(FILE_NAME);
		if (in == null) {
			Logger.e(TAG, "load | " + FILE_NAME + " not found");
			return false;
		}
		try {
			Properties loaded = new Properties();
			loaded.load(in);
			properties = loaded;
			return true;
		} catch (IOException e) {
			Logger.e(TAG, "load | " + e.getMessage());
			return false;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				Logger.e(TAG, "load | close " + e.getMessage());
			}
		}
	}

	/**
	 * @return the trimmed value of key, the System property first, then the file; "" when neither
	 *         holds it
	 */
	public static String get(String key) {
		String value = System.getProperty(key);
		if (value == null && load()) {
			value = properties.getProperty(key);
		}
		return value == null ? "" : value.trim();
	}
}
