package com.sdk.commplatform.entry;

/**
 * Profile values the game may change.
 */
public class UserProfile {

	public String nickName;
	/**
	 * Portrait reference.
	 */
	public String portrait;
}
