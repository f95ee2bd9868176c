/*
 * Mutable request for the extended pay flow: trade number, product id, subject, a double amount
 * and a currency code. The getters and setters do no validation, so the amount's unit and the
 * currency format are whatever the caller supplies.
 */
package com.sdk.commplatform.entry;

/**
 * A payment request of the extended pay flow.
 */
public class Payment {

	private String tradeNo;
	private String productId;
	private String subject;
	private double amount;
	private String currency;

	public String getTradeNo() {
		return tradeNo;
	}

	public String getProductId() {
		return productId;
	}

	public String getSubject() {
		return subject;
	}

	public double getAmount() {
		return amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
