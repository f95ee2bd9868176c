/*
 * Callbacks that report whether binding to the store service succeeded or failed.
 */
package com.huawei.higame.impl;

public abstract interface BindListener {
	public void bindFailure();

	public void bindSuccess();
}
