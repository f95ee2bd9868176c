/*
 * Two-way result callback: success after init and auth, failure if either fails.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 游戏壳初始化及鉴权结果回调
 */
public interface IGameShellToSdkCallBack {

	void initAndAuthSubSuccess();

	void initOrAuthSubFailed();
}
