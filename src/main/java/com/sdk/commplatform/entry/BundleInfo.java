package com.sdk.commplatform.entry;

/**
 * A bundle, with the products it holds and its prices.
 */
public class BundleInfo {

	public String bundleId;
	public String bundleName;
	public String desc;
	public Price[] price;
	public ProductInfo[] product;
}
