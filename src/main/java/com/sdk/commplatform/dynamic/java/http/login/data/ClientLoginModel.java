package com.sdk.commplatform.dynamic.java.http.login.data;

/**
 * 客户端登录请求
 */
public class ClientLoginModel {
}
