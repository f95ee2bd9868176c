/*
 * Stand-in for Google Analytics' Logger: only the log level is kept.
 */
package com.google.android.gms.analytics;

public interface Logger {

	void setLogLevel(int level);

	class LogLevel {
		public static final int VERBOSE = 0;
		public static final int ERROR = 3;
	}
}
