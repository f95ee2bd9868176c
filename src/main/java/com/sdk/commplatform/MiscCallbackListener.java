package com.sdk.commplatform;

import android.os.Bundle;

/**
 * Holds the listener types of the login and pay flows.
 */
public class MiscCallbackListener {

	/**
	 * Told when a login flow ends.
	 */
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	/**
	 * Told when a pay flow ends.
	 */
	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	/**
	 * Told when a client login ends; data holds the login values, or is null on failure.
	 */
	public interface OnClientLoginProcessListener {
		void finishLoginProcess(int code, Bundle data);
	}
}
