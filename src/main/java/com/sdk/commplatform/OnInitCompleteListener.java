package com.sdk.commplatform;

/**
 * Told when initialization ends.
 */
public abstract class OnInitCompleteListener {

	/**
	 * @param flag 0 on success, 1 or 2 on failure
	 */
	public abstract void finishInitProcess(int flag);
}
