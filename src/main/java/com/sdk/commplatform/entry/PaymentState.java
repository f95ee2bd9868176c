package com.sdk.commplatform.entry;

/**
 * The state of an order, as answered by a payment query.
 */
public class PaymentState {

	private int tradeStatus;
	private String uin;
	private String consumeStreamId;
	private double chargeAmount;
	private double chargeAmountIncVAT;
	private double chargeAmountExclVAT;
	private String currency;
	private String country;
	private double share;
	private String payChannel;
	private String note;

	public int getTradeStatus() {
		return tradeStatus;
	}

	public String getUin() {
		return uin;
	}

	public String getConsumeStreamId() {
		return consumeStreamId;
	}

	public double getChargeAmount() {
		return chargeAmount;
	}

	public double getChargeAmountIncVAT() {
		return chargeAmountIncVAT;
	}

	public double getChargeAmountExclVAT() {
		return chargeAmountExclVAT;
	}

	public String getCurrency() {
		return currency;
	}

	public String getCountry() {
		return country;
	}

	public double getShare() {
		return share;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getNote() {
		return note;
	}
}
