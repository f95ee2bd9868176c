package com.sdk.commplatform.dynamic.android.config;

/**
 * Project settings read from SDKSettings on each call.
 */
public class SDKConfig {
	private static SDKConfig instance;

	private SDKConfig() {
	}

	public static synchronized SDKConfig getInstance() {
		if (instance == null) {
			instance = new SDKConfig();
		}
		return instance;
	}

	/**
	 * @return setting project.id, "" when not set
	 */
	public String getProjectID() {
		return SDKSettings.get("project.id");
	}

	/**
	 * @return setting adjust.iap.event.id, "" when not set
	 */
	public String getAdjustIapEventId() {
		return SDKSettings.get("adjust.iap.event.id");
	}
}
