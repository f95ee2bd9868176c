/*
 * Writes debug, error, info and warning messages to logcat under one tag, but only while the flag
 * is on. The flag starts off, so nothing is logged until setLogEnable(true) is called on the
 * instance from getInstance.
 */
package com.sdk.commplatform.dynamic.android.richmobtracker.util;

import android.util.Log;

/**
 * @ClassName: RichMobLogger
 * @Description: sdk日志信息记录类
 */
public class RichMobLogger {
	private boolean logEnabled = false;
	private static final String TAG = "RichMobTracker";
	/**
	 * Shared instance that holds the flag, so every caller of getInstance sees the same on/off
	 * state.
	 */
	private static RichMobLogger instance = null;
	
	public static RichMobLogger getInstance() {
		if (instance == null) {
			instance = new RichMobLogger();
		}		
		return instance;
	}
	
	public void d(String message) {
		if (logEnabled) {
			Log.d(TAG, message);
		}
	}
	
	public void e(String message) {
		if (logEnabled) {
			Log.e(TAG, message);
		}		
	}
	
	public void i(String message) {
		if (logEnabled) {
			Log.i(TAG, message);
		}	
	}
	
	public boolean isLogEnable() {
		return logEnabled;
	}
	
	public void setLogEnable(boolean enabled) {
		logEnabled = enabled;
	}
	
	public void w(String message) {
		if (logEnabled) {
			Log.w(TAG, message);
		}		
	}	
}
