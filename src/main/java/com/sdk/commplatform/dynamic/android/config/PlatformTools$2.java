package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.widget.Toast;

final class PlatformTools$2 implements Runnable {
	final Context context;
	final String message;

	PlatformTools$2(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		// 17 is Gravity.CENTER, so the toast is centred on screen with no offset.
		toast.setGravity(17, 0, 0);
		toast.show();

	}
}
