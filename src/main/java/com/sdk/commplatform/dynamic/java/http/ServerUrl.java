/*
 * Reads the portal base addresses from SDK settings on every call; adapters append an action path
 * and a query to them.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.android.config.SDKSettings;

/**
 * @desc 门户地址（scheme://host[:port]），取自SDK设置portal.http、portal.https
 */
public final class ServerUrl {
	private ServerUrl() {
	}

	public static String getPortalONEHttpAddr() {
		return SDKSettings.get("portal.http");
	}

	public static String getPortalONEHttpsAddr() {
		return SDKSettings.get("portal.https");
	}
}
