/*
 * Pairs a sender number with a processing rule for SMS login.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 短代登录号码 处理规则
 */
public class SmsCode {
	/** 发送号码 */
	public String sender;
	/** 处理规则 */
	public String rule;
	@Override
	public String toString() {
		// Unset fields print as null.
		return "SmsCode [sender=" + sender + ", rule=" + rule + "]";
	}
	
}
