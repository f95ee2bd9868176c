/*
 * Carries one SDK version update entry as public fields that nothing here validates; sdkUpdateType
 * is a plain int.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 版本更新对象
 */
public class SdkFile {

	/** 版本号 */
	public String sdkVersion;

	/** 更新标志 */
	public int sdkUpdateType;

	/** 文件大小 */
	public String sdkSize;

	/** 发布时间 */
	public String sdkUpdateTime;

	/** 下载地址 */
	public String sdkUrl;

	@Override
	public String toString() {

		// Builds a debug string from the fields, where unset strings print as null.
		return "SdkFile [sdkVersion=" + sdkVersion + ", sdkUpdateType=" + sdkUpdateType + ", sdkSize=" + sdkSize
				+ ", sdkUpdateTime=" + sdkUpdateTime + ", sdkUpdateTime=" + sdkUpdateTime + ", sdkUrl=" + sdkUrl + "]";
	}
}
