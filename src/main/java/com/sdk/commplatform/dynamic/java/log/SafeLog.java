/*
 * Writes a debug log line after masking the values of a fixed list of sensitive keys, in the
 * message format the caller chooses.
 */
package com.sdk.commplatform.dynamic.java.log;

/**
 * @desc 安全日志：打印前隐去敏感字段的值
 */
public final class SafeLog {
	private static final String[] SENSITIVE_KEYS = {"token", "authToken", "secret", "appSecret",
			"password", "newPwd", "oldPwd", "pinCode", "msisdn", "simMsisdn", "nonce", "sessionId"};

	private SafeLog() {
	}

	public static void printSafeLog(String tag, String msg, FilterMode mode) {
		Logger.d(tag, mode.filterWords(msg, SENSITIVE_KEYS));
	}
}
