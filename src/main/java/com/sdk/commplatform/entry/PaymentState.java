/*
 * Holds the state of one order as a payment query reports it. It has the same eleven fields as
 * PayResult, but each one has both a getter and a setter and none checks its value. The amounts
 * are doubles stored as given; none is derived from another.
 */
package com.sdk.commplatform.entry;

/**
 * The state of an order, as answered by a payment query.
 */
public class PaymentState {

	/**
	 * A plain int; this class gives no meaning to any particular value.
	 */
	private int tradeStatus;
	private String uin;
	private String consumeStreamId;
	/**
	 * For example, an amount of 1.20 including VAT and 1.00 excluding it are both kept as set, and
	 * no check links them or the share.
	 */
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

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public void setConsumeStreamId(String consumeStreamId) {
		this.consumeStreamId = consumeStreamId;
	}

	public void setChargeAmount(double chargeAmount) {
		this.chargeAmount = chargeAmount;
	}

	public void setChargeAmountIncVAT(double chargeAmountIncVAT) {
		this.chargeAmountIncVAT = chargeAmountIncVAT;
	}

	public void setChargeAmountExclVAT(double chargeAmountExclVAT) {
		this.chargeAmountExclVAT = chargeAmountExclVAT;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setShare(double share) {
		this.share = share;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setNote(String note) {
		this.note = note;
	}
}
