/*
 * Callback told whether an app download and install succeeded or failed.
 */
package com.sdk.commplatform.dynamic.android.ui;

/**
 * 应用下载安装结果回调
 */
public interface DownloadAppCallback {

	void downloadAndInstallAppSuccess();

	void downloadOrInstallAppFail();
}
