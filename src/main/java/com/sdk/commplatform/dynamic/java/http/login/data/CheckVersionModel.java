package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 检查版本请求
 */
public class CheckVersionModel {
}
