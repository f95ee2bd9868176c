package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 * 对外提供的SDK静态代理类的错误码定义
 */
public interface FacadeResultCode extends ResultCode {

    /**
     * Api类型不支持
     */
    String RESULT_API_TYPE_UNSUPPORT = "100002";

    /**
     * 三方SDK不存在
     */
    String RESULT_PARTNER_SDK_NOT_FOUND = "100001";

    /**
     * 三方SDK存在
     */
    String RESULT_PARTNER_SDK_IS_FOUND = "000000";


}
