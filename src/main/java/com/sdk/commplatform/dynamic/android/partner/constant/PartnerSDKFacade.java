package com.sdk.commplatform.dynamic.android.partner.constant;

import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;

import java.util.Map;

/**
 * 静态代理类对外暴露的方法都在此定义，数据中心对于三方SDK的调用可以统一
 */
public interface PartnerSDKFacade {

    /**
     *   调用对接三方SDK的接口
     * @param apiType 具体请求类型，具体见ApiType类
     * @param providerId 渠道ID
     * @param params 三方SDK接口调用需要用的参数，拥有很多请求字段，这些请求字段可以去ParamKey里面定义
     * @param onInvokeListener 接口调用结果回调，调用者可以拿到通过回调拿到调用的结果
     */
    public void invokeAPI(int apiType, String providerId, Map<String, Object> params, OnInvokeAPIListener onInvokeListener);
}
