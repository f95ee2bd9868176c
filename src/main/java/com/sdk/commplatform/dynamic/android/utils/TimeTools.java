package com.sdk.commplatform.dynamic.android.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class TimeTools {
	private TimeTools() {
	}

	/**
	 * @return the current time in milliseconds, as text
	 */
	public static String getCurrentMsTime() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * @return the local time of date as yyyyMMddHHmmss
	 */
	public static String getTimeByDay(Date date) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(date);
	}

	/**
	 * @return the current UTC time in the given pattern
	 */
	public static String getUTCTime(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}
}
