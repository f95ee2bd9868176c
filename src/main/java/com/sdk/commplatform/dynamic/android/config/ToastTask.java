/*
 * Runnable that shows message as a long-duration Toast on the given context each time it runs.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.widget.Toast;

final class ToastTask implements Runnable {
	final Context context;
	final String message;

	ToastTask(Context context, String message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
