package com.sdk.commplatform.entry;

/**
 * A subscribed bundle and its subscription state; bundleInfo starts non-null.
 */
public class MyBundleInfo {

	public BundleInfo bundleInfo = new BundleInfo();
	public String subTime;
	public String unSubTime;
	public String subExpireTime;
	public int status;
}
