package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Channel settings. They are read from SDKSettings when the instance is built and again by each
 * loadSystemConfig call; no value is ever null.
 */
public class SDKChannelConfig {
	private static final String TAG = "SDKChannelConfig";

	private static SDKChannelConfig instance;

	public String eDataAppKey = "";

	private String keyHash = "";
	private String hwidKeyHash = "";
	private String storePackageName = "";
	private String providerList = "";
	private String featureList = "";
	private int appType = 0;

	private SDKChannelConfig() {
		readSettings();
	}

	public static synchronized SDKChannelConfig getInstance() {
		if (instance == null) {
			instance = new SDKChannelConfig();
		}
		return instance;
	}

	/**
	 * Reads the channel settings again.
	 * 
	 * @return 0 on success, -1 when the settings file could not be read (the values then come
	 *         from System properties only)
	 */
	public synchronized int loadSystemConfig(Context context) {
		boolean loaded = SDKSettings.load();
		readSettings();
		if (!loaded) {
			Logger.e(TAG, "loadSystemConfig | settings file not read");
			return -1;
		}
		return 0;
	}

	private synchronized void readSettings() {
		eDataAppKey = SDKSettings.get("edata.app.key");
		keyHash = SDKSettings.get("key.hash");
		hwidKeyHash = SDKSettings.get("hwid.key.hash");
		storePackageName = SDKSettings.get("store.package");
		providerList = SDKSettings.get("provider.list");
		featureList = SDKSettings.get("feature.list");
		String type = SDKSettings.get("app.type");
		try {
			appType = type.length() == 0 ? 0 : Integer.parseInt(type);
		} catch (NumberFormatException e) {
			Logger.e(TAG, "app.type is not a number: " + type);
			appType = 0;
		}
	}

	public synchronized String getKeyHash() {
		return keyHash;
	}

	public synchronized String getHWIDKHash() {
		return hwidKeyHash;
	}

	public synchronized String getStorePackageName() {
		return storePackageName;
	}

	/**
	 * @return comma-separated provider ids, "" when none are set
	 */
	public synchronized String getProviderList() {
		return providerList;
	}

	public synchronized String getFeatureList() {
		return featureList;
	}

	/**
	 * @return 1 when network changes are forwarded to the SDK, 0 by default
	 */
	public synchronized int getAppType() {
		return appType;
	}
}
