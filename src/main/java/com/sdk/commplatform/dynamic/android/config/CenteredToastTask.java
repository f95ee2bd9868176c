/*
 * Runnable that shows message as a long toast centred on screen. PlatformTools.showToast posts it
 * through an Activity's runOnUiThread, so it runs on the main thread.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

final class CenteredToastTask implements Runnable {
	final Context context;
	final String message;

	CenteredToastTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		// Centred on screen with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();

	}
}
