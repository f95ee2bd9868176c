package com.sdk.commplatform.entry;

/**
 * Order identifiers handed over before an external payment starts.
 */
public class OrderInfo {

	/**
	 * Carrier transaction id.
	 */
	public String ConsumeStreamId;
	/**
	 * Order id of the external payment.
	 */
	public String PayOrderID;
}
