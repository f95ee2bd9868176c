/*
 * Stand-in for the Facebook SDK's FacebookSdk (com.facebook), a sign-in service that is not
 * rebuilt here: initialising only marks it initialised and calls back at once.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static volatile boolean initialized;

	public interface InitializeCallback {
		void onInitialized();
	}

	public static synchronized void sdkInitialize(Context context, InitializeCallback callback) {
		initialized = true;
		if (callback != null) {
			callback.onInitialized();
		}
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
