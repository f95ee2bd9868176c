/*
 * Stand-in for Google Analytics' ecommerce ProductAction: the action and its transaction fields.
 */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Analytics' class also sets revenue, tax, shipping; not here.
 */
public class ProductAction {
	public final Map<String, String> fields = new HashMap<String, String>();

	public ProductAction(String action) {
		fields.put("&pa", action);
	}

	public ProductAction setTransactionId(String transactionId) {
		if (transactionId != null) {
			fields.put("&ti", transactionId);
		}
		return this;
	}

	public ProductAction setCheckoutOptions(String options) {
		if (options != null) {
			fields.put("&col", options);
		}
		return this;
	}
}
