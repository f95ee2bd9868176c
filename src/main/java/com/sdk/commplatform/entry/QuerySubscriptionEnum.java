package com.sdk.commplatform.entry;

/**
 * Bundle keys (constant names) of a subscription query result.
 */
public enum QuerySubscriptionEnum {
	status
}
