package com.sdk.commplatform.dynamic.android.partner;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

/**
 *       数据中心和三方SDK的桥梁，实现此接口的代理可以统一数据中心的对于三方SDK的调用
 */
public interface PartnerSDK {

    /**
     *   初始化对接的渠道SDK参数
     * @param params 参数，设置了一些在下面init步骤中需要用到的参数，如渠道ID，游戏参数等。根据不同渠道SDK具体调用变化
     */
    void setParams(Map<String, Object> params);

    /**
     *   初始化对接的渠道SDK
     * @param params 参数，如渠道ID等
     * @param sdkCallback 当初始化成功之后，通过回调通知调用者
     */
    void init(Map<String, Object> params, PartnerSDKCallback sdkCallback);

    /**
     *   渠道SDK是否可用
     * @return true - 可用，false - 不可用
     */
    boolean isFound();

    /**
     *  直接打开支付页充值
     * @param params 充值参数
     * @param sdkCallback 当充值结束之后，通过回调通知调用者
     */
    void directPay(Map<String, Object> params, PartnerSDKCallback sdkCallback);

    /**
     *   Facebook登录
     * @param params 登录参数
     * @param sdkCallback 当登录结束之后，通过回调通知调用者
     */
    void facebookLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback);

    /**
     *   Facebook登出
     * @param params 登出参数
     */
    void facebookLogout(Map<String, Object> params);

    /**
     * Facebook登录跳转的Activity结果返回
     * @param params 参数
     */
    void facebookOnActivityResult(Map<String, Object> params);

    /**
     * 华为SDK登录
     * @param params
     * @param sdkCallback
     */
    void hwidSDKLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback);

    /**
     * 华为SDK清除帐户缓存
     * @param params
     */
    void hwidSDKClearAccountData(Map<String, Object> params);

    /**
     * 华为SDK获取用户信息
     * @param params
     * @param sdkCallback
     */
    void hwidSDKGetUserInfo(Map<String, Object> params, PartnerSDKCallback sdkCallback);

    /**
     *    发送事件
     * @param params 参数
     */
    void submitEvent(Map<String, Object> params);

    /**
     *    发送支付事件
     * @param params 参数
     */
    void submitPayEvent(Map<String, Object> params);

    /**
     * 设置用户ID
     * @param params 参数
     */
    void setUserId(Map<String, Object> params);

    /**
     * 崩溃捕获
     * @param params 参数
     */
    void submitCaughtException(Map<String, Object> params);

    /**
     *       设置维度
     * @param params 参数
     */
    void setCustomDimension(Map<String, Object> params);

    /**
     *     设置度量
     * @param params 参数
     */
    void setCustomMetric(Map<String, Object> params);

    /**
     *  发送Screen
     * @param params 参数
     */
    void submitScreen(Map<String, Object> params);
}
