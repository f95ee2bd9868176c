package com.huawei.higame.impl;

/**
 * Receives the login outcome forwarded from the store's callback, with the arguments in the same
 * order.
 */
public abstract interface LoginListener {
	public abstract void loginResult(int paramInt, String paramString1, String paramString2, long paramLong, String paramString3);
}
