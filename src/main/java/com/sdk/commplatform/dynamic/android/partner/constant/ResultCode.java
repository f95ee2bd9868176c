/*
 * String result codes compared as text; FacadeResultCode extends this and redeclares
 * RESULT_PARTNER_SDK_NOT_FOUND with another value, so that name's value depends on the interface
 * it is read through.
 */
package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 * 错误码等
 */
public interface ResultCode {

    /**
     * 调用结果成功
     */
    String RESULT_SUCCESS = "000000";


    String RESULT_PARAM_EROR = "000100";// 参数错误

    String RESULT_PARTNER_SDK_NOT_FOUND = "000102";// 渠道SDK加载失败或未发现

    String RESULT_YDMM_ORDER_SUCCESS                  = "1030000"; // 付费成功，返回流水号

    /**
     * 取消
     */
    String RESULT_CANCEL = "000302";

    String RESULT_UNKNOWN_ERROR = "000199";// 未知错误

}
