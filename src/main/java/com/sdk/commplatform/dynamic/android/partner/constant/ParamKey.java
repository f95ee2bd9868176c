/*
 * String keys for the parameter maps passed to PartnerSDK methods and PartnerSDKFacade.invokeAPI.
 * Fields of an interface are implicitly public static final, so these are compile-time constants
 * copied into the classes that use them, which must be recompiled after a change. Lookups match
 * the exact string, so changing a value breaks any side that still uses the old literal.
 */
package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 *  用来存取关键信息的Key。如果这些参数要用来和数据中心对应相关信息，应该保证值和数据中心的参数相同
 */
public interface ParamKey {
    String SDK_VERSION                      = "sdk_version";// sdk的版本
    String SDK_STATIC_VERSION                      = "sdk_static_version";// sdk的框架版本


    /**
     * Keys for identifiers and secrets of particular channels; the values are plain key names, not
     * the credentials themselves.
     */
    String SOUTH_APP_ID                     = "south_app_id";
    String SOUTH_APP_SECRET                 = "south_app_secret";
    String SOUTH_PROVIDER_ID                = "south_provider_id";
    String EDATA_APP_KEY                    = "edata_app_key";
    String GA_TRACKID                       = "ga_trackid";


    String APP_KEY                          = "app_key";// 分配给游戏的app key

    String RESULT_CODE                      = "result_code";
    String IS_FATAL                         = "is_fatal";

    /**
     *    设置维度
     */
    String DIMENSION_ID                       = "dimension_id";
    /**
     * Paired with DIMENSION_ID: one entry names the dimension, the other holds its value.
     */
    String DIMENSION_VALUE                    = "dimension_value";


    String SUBMIT_ACTION                       = "submit_action";
    String SUBMIT_CATEGORY                     = "submit_category";
    String SUBMIT_BRAND                        = "submit_brand";
    String SUBMIT_VARIANT                      = "submit_variant";
    String SUBMIT_PRICE                        = "submit_price";
    String SUBMIT_QUANTITY                     = "submit_quantity";
    String SUBMIT_VALUE                        = "submit_value";
    String SUBMIT_LABEL                        = "submit_label";
    String SUBMIT_PRODUCT_ID                   = "submit_product_id";
    String SUBMIT_PRODUCT_CATEGORY             = "submit_product_category";
    String SUBMIT_PRODUCT_NAME                 = "submit_product_name";
    /**
     * This value uses camel case ('transactionId') unlike its neighbours; it must be written
     * exactly so wherever it is read or stored.
     */
    String SUBMIT_TRANSACTION_ID               = "submit_transactionId";
    String SUBMIT_OPTION                       = "submit_option";
    String SUBMIT_SCREEN                       = "submit_screen";
    String SUBMIT_MAP                          = "submit_map";

    /**
     *       设置崩溃
     */
    String SUBMIT_EXCEPTION                    = "submit_exception";

    /**
     *    设置用户ID
     */
    String USER_ID                            = "user_id";

    /**
     *     设置度量
     */
    String METRIC_ID                           = "metric_id";
    /**
     * Paired with METRIC_ID in the same way as the dimension keys.
     */
    String METRIC_VALUE                        = "metric_value";

    /**
     * 直接打开支付页充值相关
     */
    String DIRECT_PAY_ORDERID              = "direct_pay_orderid";
    /**
     * Stored together with DIRECT_PAY_ORDERID under its own key.
     */
    String DIRECT_PAY_PARAMS              = "direct_pay_params";


    /**
     * Facebook登录相关
     */
    String FACEBOOK_DATA              = "facebook_data";

    /**
     * Facebook登录跳转的Activity结果的相关参数
     */
    String REQUEST_CODE              = "request_code";


    String GAMESDK_ACTIVITY     = "gamesdk_activity";

}
