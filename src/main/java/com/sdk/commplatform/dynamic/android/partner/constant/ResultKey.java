/*
 * Keys for entries in result maps handed back through PartnerSDKCallback.onResult, grouped by the
 * login or payment path that fills them; values must match exactly between the writer and the
 * reader of the map.
 */
package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 *   返回值内容的KEY，如果包含的信息比较少，可以不定义，但是如果很多，尽量定义已方便统一
 */
public interface ResultKey {

    /**
     * Facebook登录KEY
     */
    String FACEBOOK_USERID_KEY          = "facebook_userid_key";
    String FACEBOOK_EXCEPTION_MESSAGE_KEY         = "facebook_exception_message_key";
    String FACEBOOK_TOKEN_KEY          = "facebook_token_key";

    /**
     * 华为SDK
     */
    String HWID_SDK_ACCOUNT_NAME   = "hwid_sdk_account_name";
    /**
     * The constant's name says nickname but its value is 'hwid_sdk_profile_name'; readers and
     * writers of the map use the value.
     */
    String HWID_SDK_PROFILE_NICKNAME                 = "hwid_sdk_profile_name";
    String HWID_SDK_PROFILE_UID                      = "hwid_sdk_profile_uid";
    String HWID_SDK_PROFILE_PORTRAIT                 = "hwid_sdk_profile_portrait";
    String HWID_SDK_TOKEN                            = "hwid_sdk_token";
    String HWID_SDK_USERID                           = "hwid_sdk_userid";

    /*
  支付相关
 */
    String RESULT_CODE_KEY                  = "result_code_key";

    String MIGU_RESULT_OBJ                  = "migu_result_obj";

}
