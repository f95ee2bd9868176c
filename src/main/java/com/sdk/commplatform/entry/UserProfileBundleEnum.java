package com.sdk.commplatform.entry;

/**
 * Bundle keys (constant names) of a user profile.
 */
public enum UserProfileBundleEnum {
	uid,
	accountName,
	nickName,
	portrait,
	vipStatus,
	vipTpye,
	vipPkgName
}
