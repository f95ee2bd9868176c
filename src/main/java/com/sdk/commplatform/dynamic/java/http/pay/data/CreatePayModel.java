package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Order-creation request. Nothing here enforces the fields marked required, so unset strings stay
 * null and ints stay 0.
 */
public class CreatePayModel {

    public String appID;    // （必填）移游平台包名
    public String southAppID; // 移游包名、用于区分海外安卓、海外pad支付
    public String token;    // （必填）登录之后的Token
    public String orderID;  // （必填）一次唯一的请求校验 一次请求不能重复
    public String goodsID;  // （必填）商品ID
    public String goodsName;    // 商品名称
    public double amount;   // 商品总额
    public String currency; // 货币单位， 如USD
    public String note; //（必填）透传给三方或开发商
    public String thirdAppID;    // 第三方APPid(海外CP接入填写CP的id)
    public String thirdAppName; // 第三方APPName
    public String thirdAppPkgname;  // 第三方APP包名
    public String notifyURL;    // 支付完成，url通知接受方
    public String simMsisdn;    // SIM卡MSISDN（短代使用）
    public String providerID;   // 第三方接入支付唯一标识（补交Appkey时，获取唯一标识）
    public String secret;   // 第三方接入密钥（补交Appkey时，获取秘钥）
    public int simCardStatus;   // SIM卡状态
    /**
     * The default 0 is neither landscape nor portrait, so set it explicitly.
     */
    public int orientation; // 横竖屏参数，1：横屏，2：竖屏
    public String desc; // 商品描述
    public String iccid;    // 可有可无
    
}
