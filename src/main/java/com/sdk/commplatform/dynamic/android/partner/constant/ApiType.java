package com.sdk.commplatform.dynamic.android.partner.constant;

/**
 * 对外接口
 */
public interface ApiType {

    /**
     * 初始化
     */
    int INIT = 0x00000001;

    /**
     *    直接打开支付页充值接口
     */
    int DIRECT_PAY = 0x00000002;

    /**
     * 是否存在
     */
    int IS_EXIST = 0x00000003;


    /**
     * Facebook登录
     */
    int FACEBOOK_LOGIN = 0x00000004;

    /**
     * Facebook登出
     */
    int FACEBOOK_LOGOUT = 0x00000005;

    /**
     * Facebook登录跳转的Activity结果返回
     */
    int FACEBOOK_ONACTIVITYRESULT = 0x00000006;

    /**
     *   华为ID登录
     */
    int HWID_LOGIN = 0x00000007;

    /**
     *   华为ID获取用户信息
     */
    int HWID_GETPROFILE = 0x00000008;

    /**
     *    发送事件
     */
    int SUBMIT_EVENT = 0x00000009;

    /**
     *   设置维度
     */
    int SET_DIMENSION = 0x0000000A;


    /**
     *    设置用户ID
     */
    int SET_USERID = 0x0000000C;

    /**
     *    捕获到崩溃
     */
    int SUBMIT_EXCEPTION = 0x0000000B;


    /**
     *    发送支付事件
     */
    int SUBMIT_PAY_EVENT = 0x0000000D;


    /**
     *     发送屏幕信息
     */
    int SUBMIT_SCREEN = 0x0000000E;

    /**
     *     设置度量
     */
    int SET_CUSTOM_METRIC = 0x0000000F;

    /**
     * 清除华为帐号缓存
     */
    int HWID_CLEAR_ACCOUNT_DATA = 0x00000010;

    /**
     *     要记录的信息
     */
    int SET_UPLOAD_PARAM = 0x00000011;
}
