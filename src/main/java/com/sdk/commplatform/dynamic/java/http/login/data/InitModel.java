package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 初始化请求
 */
public class InitModel {
}
