/*
 * A single callback that receives the fields of a login result.
 */
package com.huawei.higame.impl;

public abstract interface LoginListener {
	public abstract void loginResult(int resultCode, String token, String userId, long expires, String account);
}
