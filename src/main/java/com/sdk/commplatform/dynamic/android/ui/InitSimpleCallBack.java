/*
 * Two-way result callback for a simple initialisation: success or failure.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 简单初始化结果回调
 */
public interface InitSimpleCallBack {

	void InitSimpleSuccess();

	void InitSimpleFailed();
}
