package com.sdk.commplatform.dynamic.android.extsdk;

/**
 * 三方支付数据
 */
public class ExtPaymentData {

	/** 交易号 */
	public String data;

	/** 三方订单号 */
	public String oriderid;
}
