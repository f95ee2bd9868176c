package com.sdk.commplatform.entry;

/**
 * The game's application information, given to init.
 */
public class AppInfo {

	private int appId;

	public int getAppId() {
		return appId;
	}
}
