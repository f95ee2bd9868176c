package com.sdk.commplatform.entry;

/**
 * Bundle keys (constant names) of a client login result.
 */
public enum ClientLogin4HiGameEnum {
	serviceToken,
	userID,
	expires,
	account,
	vipStatus,
	vipType,
	vipPkgName
}
