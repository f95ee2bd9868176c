package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 游客登录请求
 */
public class GuestLoginModel {
}
