package com.sdk.commplatform.entry;

import java.util.List;

/**
 * The user's subscribed bundles with their total count.
 */
public class MyBundleList<T> {

	public List<T> bundleList;
	public int totalCount;
}
