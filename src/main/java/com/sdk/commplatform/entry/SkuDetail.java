package com.sdk.commplatform.entry;

/**
 * A product of the store's product list.
 */
public class SkuDetail {

	public String productId;
	/**
	 * Price text as shown.
	 */
	public String price;
	public double price_amount;
	public String price_currency_code;
	public String title;
	public String description;
}
