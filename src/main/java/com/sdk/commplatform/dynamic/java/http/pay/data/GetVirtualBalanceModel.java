/*
 * Balance result whose boxed Double coin amount stays null unless set.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class GetVirtualBalanceModel {
    public Double gameCoinBalance; // 游戏币金额
    public int operResultCode; // 结果代码
    public String operDesc;// 描述信息(成功或异常信息)
}
