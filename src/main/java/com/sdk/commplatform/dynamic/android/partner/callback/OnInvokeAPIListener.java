package com.sdk.commplatform.dynamic.android.partner.callback;

/**
 * 三方SDK接口监听器
 */
public interface OnInvokeAPIListener {

    /**
     *   调用三方SDK结果
     * @param apiType 具体的请求，会有多个请求类型，具体参考ApiType常量类
     * @param resultCode 结果码，具体参考ResultCode及FacadeResultCode
     * @param resultMap 结果详情
     */
    void onResult(int apiType, String resultCode, String resultMap);
}
