/*
 * Holds four string settings for the hosting service, each null until assigned.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 托管服务信息
 */
public class HostingInfo {

	public String clientID;

	public String spId;

	public String spPassword;

	public String hostingUrl;
}
