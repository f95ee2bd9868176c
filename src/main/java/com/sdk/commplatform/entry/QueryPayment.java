package com.sdk.commplatform.entry;

/**
 * A payment query for one order.
 */
public class QueryPayment {

	private String tradeNo;

	public String getTradeNo() {
		return tradeNo;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}
}
