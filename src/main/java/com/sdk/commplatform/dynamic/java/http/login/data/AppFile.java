/*
 * Holds one downloadable version's details, used both inside the initialization result and in the
 * version-check list. Only mandatoryUpdate and patchSize are ints, so they default to 0. The other
 * eight fields, size included, are Strings and stay null until assigned.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 应用版本文件
 */
public class AppFile {

	/** 版本号 */
	public String versionCode;

	/** 版本描述 */
	public String versionDesc;

	/** 系统版本 */
	public String osVersion;

	/** 文件大小 */
	public String size;

	/** 开发者 */
	public String developer;

	/** 是否强制更新 */
	public int mandatoryUpdate;

	/** 发布时间 */
	public String updateTime;

	/** 下载地址 */
	public String url;

	/** 补丁下载地址 */
	public String patchURL;

	/** 补丁大小 */
	public int patchSize;

	/**
	 * Builds one line holding all ten fields. Unset strings print as "null" and unset ints as 0.
	 */
	@Override
	public String toString() {

		return "AppFile [versionCode=" + versionCode + ", versionDesc=" + versionDesc + ", osVersion=" + osVersion
				+ ", size=" + size + ", developer=" + developer + ", mandatoryUpdate=" + mandatoryUpdate
				+ ", updateTime=" + updateTime + ", url=" + url + ", patchURL=" + patchURL + ", patchSize="
				+ patchSize + "]";
	}
}
