package com.sdk.commplatform.entry;

/**
 * Login state; the constant name (toString) is what gets stored.
 */
public enum LoginStatus {
	NotLogin,
	GuestLogin,
	AccountLogin
}
