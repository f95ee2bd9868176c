package com.sdk.commplatform.dynamic.java.http.pay.data;

/**
 * Result of a pay-status check. orderInfo is created together with the model, so it is non-null
 * until reassigned.
 */
public class CheckPayResultModel {
    
    public String desc; // 描述信息(成功或异常信息)
    public int operResultCode;  // 结果代码
    public OrderInfo orderInfo = new OrderInfo(); // 订单信息
    
    /**
     * This is an inner class, not a static one, so each OrderInfo needs an enclosing
     * CheckPayResultModel. Amounts are doubles, while price and originalPrice are strings.
     */
    public class OrderInfo {
        public double amount;   // 订单总额
        public double chargeAmount; // 计费
        public double chargeAmountExclVAT;  // 不含增值税的计费
        public double chargeAmountIncVAT;   // 含增值税的计费
        public String consumeStreamId;  // 运营商交易流水
        public double count;    // 商品购买数量
        public String country;
        public String currency; // 币种
        public String desc; // 充值描述
        public String goodsID;   // 商品ID
        public String goodsName; // 商品名称
        public String isTest;   // 是否为测试
        public String note; // 备注字段，上游透传回来的数据
        public String orderID;  // 订单号
        public int orderStatus; // 订单状态
        public String originalPrice;    // 订单价格
        public String payAccount;   // 支付账号（SIMiccid）
        public String payChannel;   // 支付方式
        public String price;    // 商品单价
        public double share;    // 层利
        public String thirdAppId;   // 三级应用id
    }
    
}
