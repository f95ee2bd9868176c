/*
 * Holds the fields of a pay request and turns them into XML through the XmlInterface contract.
 * toXML writes every field as a child element of a single payReq root, in a fixed order, so the
 * output's shape depends only on which values are set.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;

public class UnipayExtModel implements XmlInterface {

    public String appID;    // （必填）移游平台包名
    public String token;    // （必填）登录之后的Token
    public String authToken;    // （必填）移游授权token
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
    public int simCardStatus;   // SIM卡状态
    public int orientation; // 横竖屏参数，1：横屏，2：竖屏
    public String desc; // 商品描述

    @Override
    public String toXML() {
        // Each value is appended as it is, so characters such as < or & inside a field go into the
        // XML unchanged, and a null String field is written as the text null.
        StringBuffer buffer = new StringBuffer();
        buffer.append("<payReq>");
        buffer.append("<appID>").append(appID).append("</appID>");
        buffer.append("<token>").append(token).append("</token>");
        buffer.append("<authToken>").append(authToken).append("</authToken>");
        buffer.append("<orderID>").append(orderID).append("</orderID>");
        buffer.append("<goodsID>").append(goodsID).append("</goodsID>");
        buffer.append("<goodsName>").append(goodsName).append("</goodsName>");
        // The double is written by Double.toString, so an amount of 10 comes out as 10.0 and 9.99
        // as 9.99.
        buffer.append("<amount>").append(amount).append("</amount>");
        // desc is written here, after amount, rather than in field declaration order; only these
        // append calls set the element order.
        buffer.append("<desc>").append(desc).append("</desc>");
        buffer.append("<currency>").append(currency).append("</currency>");
        buffer.append("<note>").append(note).append("</note>");
        buffer.append("<thirdAppID>").append(thirdAppID).append("</thirdAppID>");
        buffer.append("<thirdAppName>").append(thirdAppName).append("</thirdAppName>");
        buffer.append("<thirdAppPkgname>").append(thirdAppPkgname).append("</thirdAppPkgname>");
        buffer.append("<notifyURL>").append(notifyURL).append("</notifyURL>");
        buffer.append("<simMsisdn>").append(simMsisdn).append("</simMsisdn>");
        buffer.append("<simCardStatus>").append(simCardStatus).append("</simCardStatus>");
        buffer.append("<orientation>").append(orientation).append("</orientation>");
        buffer.append("</payReq>");
        return buffer.toString();
    }
}
