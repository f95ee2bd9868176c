/*
 * Mutable holder of the game's numeric app id and its app key. They stay 0 and null until their
 * setters run.
 */
package com.sdk.commplatform.entry;

/**
 * The game's application information, given to init.
 */
public class AppInfo {

	private int appId;

	private String appKey;

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}
}
