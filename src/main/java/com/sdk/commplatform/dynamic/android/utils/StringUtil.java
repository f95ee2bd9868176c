package com.sdk.commplatform.dynamic.android.utils;

public final class StringUtil {
	private StringUtil() {
	}

	/**
	 * @return true when str is null or has no characters
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
