/*
 * Parses an SKU list response into a SkuDetailResultModel, caches the list locally, and reports it
 * through QuerySkuDetailCallback. onStartTag builds one SkuDetail per sdkDetail element and
 * appends it when that entry's description element arrives. When the skuList element closes,
 * saveSkuDetails writes the list to the local table and to preferences if the server timestamp
 * changed. onInterfaceSuccess then passes the same model to the callback, and every error path
 * ends in querySkuDetailFail.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.ServiceDataTableAdapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.Iterator;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

class SkuDetailResultParser implements IParseRespXmlCallBack {
	final PayHttpAdapter adapter;
	final QuerySkuDetailCallback callback;
	/**
	 * The entry being filled. It is replaced at each sdkDetail start tag and is null until the
	 * first one.
	 */
	SkuDetail skuDetail;
	SkuDetailResultModel model;

	SkuDetailResultParser(final PayHttpAdapter adapter,
			final QuerySkuDetailCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
		model = new SkuDetailResultModel();
	}

	/**
	 * Rewrites the cache only when the stored timestamp is empty or differs from result.timeStamp.
	 * With "A" stored and "B" received, delete runs, each list entry is inserted in list order,
	 * and then "B" and the current country header are stored. With "A" received, nothing is
	 * written.
	 */
	private void saveSkuDetails(final SkuDetailResultModel result) {
		Context context = Commplatform.getmContext();
		String storedTimeStamp = SDKSharePreference.getSkuTimeStamp(context);
		if ((storedTimeStamp.equals("")) || (!storedTimeStamp.equals(result.timeStamp))) {
			ServiceDataTableAdapter.delete(context);
			Iterator<SkuDetail> it = result.skuDetailList
					.iterator();
			while (it.hasNext()) {
				SkuDetail detail = it.next();
				ServiceDataTableAdapter.insert(context, detail);
			}
			SDKSharePreference.setSkuTimeStamp(context,
					result.timeStamp);
			SDKSharePreference.setCountry(context,
					HttpHeadConfig.getX_hw_country());
		}
	}

	public boolean onCommonInterfaceError(final Object ctx,
			final int resultCode, final String desc) {
		callback.querySkuDetailFail();
		return true;
	}

	public void onEndTag(final KXmlParser parser, final String tagName) {
		// model.timeStamp is read at this point, so a timeStamp element that comes after the
		// closing skuList tag has not been set yet when the cache check runs.
		if ("skuList".equals(parser.getName())) {
			saveSkuDetails(model);
		}
	}

	public void onGetResultCode(final int resultCode) {
		model.operResultCode = resultCode;
	}

	public void onInterfaceError(final Object ctx,
			final KXmlParser parser, final int resultCode,
			final String desc) {
		callback.querySkuDetailFail();
	}

	public void onInterfaceSuccess(final Object ctx) {
		callback.querySkuDetailSuccess(model);
	}

	public void onParseXmlError() {
		callback.querySkuDetailFail();
	}

	public void onStartTag(final KXmlParser parser, final String tagName) throws IOException, XmlPullParserException {
		if ("operDesc".equals(parser.getName())) {
			model.desc = parser.nextText();
		} else if ("total".equals(parser.getName())) {
			final String text = parser.nextText().trim();
			if (text != null && !text.equals(""))
				model.total = Integer.parseInt(text);
		} else if ("sdkDetail".equals(parser.getName())) {
			skuDetail = new SkuDetail();
		} else if ("productId".equals(parser.getName())) {
			// These fields are written into skuDetail, so they depend on an sdkDetail start tag
			// having come first.
			skuDetail.productId = parser.nextText();
		} else if ("price".equals(parser.getName())) {
			skuDetail.price = parser.nextText();
		} else if ("priceAmount".equals(parser.getName())) {
			final String text = parser.nextText().trim();
			if (text != null && !text.equals(""))
				skuDetail.price_amount = Double.parseDouble(text);
		} else if ("priceCurrencyCode".equals(parser.getName())) {
			skuDetail.price_currency_code = parser.nextText();
		} else if ("title".equals(parser.getName())) {
			skuDetail.title = parser.nextText();
		} else if ("description".equals(parser.getName())) {
			skuDetail.description = parser.nextText();
			// An entry is added to the list only here, so an sdkDetail without a description
			// element is never stored.
			model.skuDetailList.add(skuDetail);
		} else if ("timeStamp".equals(parser.getName())) {
			model.timeStamp = parser.nextText();
		}
	}
}
