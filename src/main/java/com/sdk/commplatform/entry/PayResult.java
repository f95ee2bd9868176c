/*
 * Collects a payment outcome for the game: trade status, user id, transaction id, three charge
 * amounts, currency, country, share, channel and note. Only consumeStreamId has a getter. The
 * other fields have only setters, so this class gives no way to read them back.
 */
package com.sdk.commplatform.entry;

/**
 * The result of a payment, given to the game.
 */
public class PayResult {

	private int tradeStatus;
	private String uin;
	private String consumeStreamId;
	/**
	 * The three amounts are stored separately, and nothing here ties the VAT-inclusive amount to
	 * the exclusive one.
	 */
	private double chargeAmount;
	private double chargeAmountIncVAT;
	private double chargeAmountExclVAT;
	private String currency;
	private String country;
	private double share;
	private String payChannel;
	private String note;

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setUin(String uin) {
		this.uin = uin;
	}

	public String getConsumeStreamId() {
		return consumeStreamId;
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
