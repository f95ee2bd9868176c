package com.sdk.commplatform.entry;

import java.util.List;

/**
 * A list of bundles with its total count.
 */
public class BundleList<T> {

	public List<T> bundleList;
	public int totalCount;
}
