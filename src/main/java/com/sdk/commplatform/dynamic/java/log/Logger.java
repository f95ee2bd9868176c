/*
 * Static wrappers that write SDK messages to the Android log at debug, info, warn or error level.
 * String.valueOf turns a null message into the text "null".
 */
package com.sdk.commplatform.dynamic.java.log;

import android.util.Log;

/**
 * @desc SDK日志，统一输出到Android日志
 */
public final class Logger {
	private Logger() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, String.valueOf(msg), tr);
	}
}
