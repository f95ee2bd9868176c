package com.sdk.commplatform.entry;

/**
 * Pages of the settings entry.
 */
public enum SetEnum {
	RECHARGE,
	RECHARGE_RECORDS,
	CONSUME_RECORDS
}
