/*
 * Plain mutable holder for one purchase request: a serial, the product id and name, a unit price
 * and a count. Nothing checks or derives these values, so each one stays null or zero until it is
 * set.
 */
package com.sdk.commplatform.entry;

/**
 * A purchase request: product, unit price and count, under the game's serial.
 */
public class BuyInfo {

	private String serial;
	private String productId;
	private String productName;
	/**
	 * Held as a float, so a decimal price such as 0.1 is stored only approximately.
	 */
	private float productPrice;
	private int count;

	public String getSerial() {
		return serial;
	}

	public String getProductId() {
		return productId;
	}

	public String getProductName() {
		return productName;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public int getCount() {
		return count;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
