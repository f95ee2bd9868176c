/*
 * Stand-in for Google Analytics' HitBuilders: each builder gives the hit's parameters under the
 * measurement protocol's "&"-keys.
 */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

/**
 * Google Analytics' HitBuilder gives every builder public set and setAll plus custom dimensions,
 * metrics and products; here put is package-private, and only ScreenViewBuilder takes dimensions,
 * metrics and products.
 */
public class HitBuilders {

	static class HitBuilder {
		final Map<String, String> params = new HashMap<String, String>();

		HitBuilder(String type) {
			params.put("&t", type);
		}

		void put(String key, Object value) {
			if (value != null) {
				params.put(key, String.valueOf(value));
			}
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		private int products;

		public ScreenViewBuilder() {
			super("screenview");
		}

		public ScreenViewBuilder setCustomDimension(int index, String dimension) {
			put("&cd" + index, dimension);
			return this;
		}

		public ScreenViewBuilder setCustomMetric(int index, float metric) {
			put("&cm" + index, metric);
			return this;
		}

		public ScreenViewBuilder addProduct(Product product) {
			products++;
			for (Map.Entry<String, String> e : product.fields.entrySet()) {
				params.put("&pr" + products + e.getKey(), e.getValue());
			}
			return this;
		}

		public ScreenViewBuilder setProductAction(ProductAction action) {
			params.putAll(action.fields);
			return this;
		}
	}

	public static class ExceptionBuilder extends HitBuilder {
		public ExceptionBuilder() {
			super("exception");
		}

		public ExceptionBuilder setDescription(String description) {
			put("&exd", description);
			return this;
		}

		public ExceptionBuilder setFatal(boolean fatal) {
			put("&exf", fatal ? "1" : "0");
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			put("&ec", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			put("&ea", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			put("&el", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			put("&ev", value);
			return this;
		}
	}

	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setCategory(String category) {
			put("&utc", category);
			return this;
		}

		public TimingBuilder setValue(long value) {
			put("&utt", value);
			return this;
		}

		public TimingBuilder setVariable(String variable) {
			put("&utv", variable);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			put("&utl", label);
			return this;
		}
	}
}
