package com.sdk.commplatform.entry;

/**
 * Bundle keys (constant names) of a gift.
 */
public enum GiftInfoBundleEnum {
	giftId,
	giftName,
	briefDesc,
	detailDesc,
	expireTime,
	iconURL,
	appID,
	giftCode,
	isUsed
}
