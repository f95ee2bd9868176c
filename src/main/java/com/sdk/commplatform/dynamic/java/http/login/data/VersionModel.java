/*
 * Groups an app ID, package name and version code as strings.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class VersionModel {
	public String appID;
	public String packageName;
	public String versionCode;
}
