/*
 * Sends one text message and reports whether it left the device. send registers a receiver on an
 * action unique to the call and gives SmsManager a broadcast PendingIntent for it; that receiver
 * calls the callback with success on RESULT_OK and failure otherwise. A send that throws
 * unregisters the receiver and reports failure at once.
 */
package com.sdk.commplatform.dynamic.android.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * 后台发送短信，发送结果经ISendSmsStatusCallBack返回
 */
public class SmsSender extends BroadcastReceiver {
	private static final String TAG = "SmsSender";
	private static final String ACTION_SENT = "com.sdk.commplatform.dynamic.SMS_SENT";
	private static int sequence;

	private final ISendSmsStatusCallBack callback;

	private SmsSender(ISendSmsStatusCallBack callback) {
		this.callback = callback;
	}

	/**
	 * Sends text to receiver; the callback hears success once the message has left, failure when
	 * it could not be sent.
	 */
	public static void send(Context context, String receiver, String text, ISendSmsStatusCallBack callback) {
		Context app = context.getApplicationContext();
		// The counter gives each call its own action, e.g. SMS_SENT.1 then SMS_SENT.2, so each
		// PendingIntent and its broadcast belong to one receiver.
		String action = ACTION_SENT + "." + (++sequence);
		SmsSender sentReceiver = new SmsSender(callback);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// Android 13 and later require the export flag; the receiver stays unexported.
			app.registerReceiver(sentReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
		} else {
			app.registerReceiver(sentReceiver, new IntentFilter(action));
		}
		PendingIntent sent = PendingIntent.getBroadcast(app, 0,
				new Intent(action).setPackage(app.getPackageName()), PendingIntent.FLAG_IMMUTABLE);
		try {
			SmsManager.getDefault().sendTextMessage(receiver, null, text, sent, null);
		} catch (RuntimeException e) {
			Logger.e(TAG, "send | " + e.getMessage());
			app.unregisterReceiver(sentReceiver);
			callback.sendSmsStatusFailed();
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Unregistering first limits each receiver to one result.
		context.getApplicationContext().unregisterReceiver(this);
		if (getResultCode() == Activity.RESULT_OK) {
			callback.sendSmsStatusSuccess();
		} else {
			callback.sendSmsStatusFailed();
		}
	}
}
