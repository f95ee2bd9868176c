/*
 * Receives the outcome of one message sent with SmsSender.send.
 */
package com.sdk.commplatform.dynamic.android.sms;

/**
 * 短信发送状态回调
 */
public interface ISendSmsStatusCallBack {

	void sendSmsStatusSuccess();

	void sendSmsStatusFailed();
}
