/*
 * Holds the four values rptPayResult sends as the appID, secret, orderID and code query
 * parameters.
 */
package com.sdk.commplatform.dynamic.java.http.rptpayresult.data;

public class RptPayResultModel {
	/**
	 * PTL应用id
	 */
	public String appID;
	/**
	 * 密钥
	 */
	public String secret;
	/**
	 * 订单id
	 */
	public String orderID;
	/**
	 * 错误码
	 */
	public String code;
}
