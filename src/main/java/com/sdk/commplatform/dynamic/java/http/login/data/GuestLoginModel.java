package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 游客登录请求
 */
public class GuestLoginModel {
	/** 设备标识 */
	public String deviceID;
}
