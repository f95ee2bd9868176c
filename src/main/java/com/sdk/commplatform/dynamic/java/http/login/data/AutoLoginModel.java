package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 自动登录请求
 */
public class AutoLoginModel {
}
