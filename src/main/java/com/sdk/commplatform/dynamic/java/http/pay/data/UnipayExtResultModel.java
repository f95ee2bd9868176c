/*
 * Result of a pay call carrying the operator transaction id, charge amounts in fen with and
 * without VAT, the test flag and base64 content.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class UnipayExtResultModel {
    
    public int operResultCode; // 结果代码
    public String operDesc;// 描述信息(成功或异常信息)
    public String consumeStreamId; // 运营商交易流水（如果返回失败，此值可能并没有回传）
    public double chargeAmount; // 原始价格（计费），单位分
    public double chargeAmountIncVAT;// 含增值税的原始价格（计费），单位分
    public double chargeAmountExclVAT;// 不含增值税的原始价格（计费），单位分
    public double share;// 层利
    public String isTest;// 是否是沙盒支付(N:正常支付,Y:沙盒支付)
    public String receiver;// 游戏接收方式(0:补充式,1:覆盖式)
    public String content;// 默认编码UTF-8 base64编码

    @Override
    public String toString() {
        // Prints every field in declaration order inside one bracketed line; doubles use
        // Double.toString, so a charge of 100 fen prints as 100.0.
        return "InitResultModel [ operResultCode=" + operResultCode + ", operDesc=" + operDesc + ", consumeStreamId="
                + consumeStreamId + ", chargeAmount=" + chargeAmount + ", chargeAmountIncVAT=" + chargeAmountIncVAT
                + ", chargeAmountExclVAT=" + chargeAmountExclVAT + ", share=" + share + ", isTest=" + isTest
                + ", receiver=" + receiver + ", content=" + content + " ]";
    }
    
}
