package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Reply to order creation. Check operResultCode before relying on the other fields.
 */
public class CreatePayResultModel {
    public int operResultCode;  // 返回码 
    public String desc; // 异常描述
    public String orderID;  // 订单号
    public String nonce;    // 随机字串
    public String thirdParam;   // 支付成功透传给第三方
    public String cpParam;  // 游戏端生成订单时透传给cp服务器
}
