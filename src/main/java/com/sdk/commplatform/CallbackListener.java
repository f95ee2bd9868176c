package com.sdk.commplatform;

/**
 * Receives the outcome of an asynchronous platform call: a result code (0 is success) and,
 * where the call has one, a result object.
 *
 * @param <T> type of the result object
 */
public abstract class CallbackListener<T> {

	/**
	 * @param code   result code
	 * @param result result object, or null
	 */
	public abstract void callback(int code, T result);
}
