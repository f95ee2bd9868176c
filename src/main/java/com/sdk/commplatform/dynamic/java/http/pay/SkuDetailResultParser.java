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

/**
 * Parses the sku detail list response, caches the list locally once skuList closes, then reports
 * the model.
 */
class SkuDetailResultParser implements IParseRespXmlCallBack {
	final PayHttpAdapter adapter;
	final QuerySkuDetailCallback callback;
	SkuDetail skuDetail;
	SkuDetailResultModel model;

	SkuDetailResultParser(final PayHttpAdapter paramPayHttpAdapter,
			final QuerySkuDetailCallback callback) {
		adapter = paramPayHttpAdapter;
		this.callback = callback;
		model = new SkuDetailResultModel();
	}

	/**
	 * The local cache is replaced only when the stored timestamp is empty or differs from the
	 * response's timestamp. An equal timestamp leaves the table, timestamp and country untouched.
	 */
	private void saveSkuDetails(final SkuDetailResultModel paramSkuDetailResultModel) {
		Context localContext = Commplatform.getmContext();
		String str = SDKSharePreference.getSkuTimeStamp(localContext);
		if ((str.equals("")) || (!str.equals(paramSkuDetailResultModel.timeStamp))) {
			// Rows are deleted before inserting, so the table holds only this response's list.
			ServiceDataTableAdapter.delete(localContext);
			Iterator<SkuDetail> it = paramSkuDetailResultModel.skuDetailList
					.iterator();
			while (it.hasNext()) {
				SkuDetail localSkuDetail = it.next();
				ServiceDataTableAdapter.insert(localContext, localSkuDetail);
			}
			// The timestamp is stored after the rows are written, so a matching timestamp implies
			// the table was filled.
			SDKSharePreference.setSkuTimeStamp(localContext,
					paramSkuDetailResultModel.timeStamp);
			SDKSharePreference.setCountry(localContext,
					HttpHeadConfig.getX_hw_country());
		}
	}

	public boolean onCommonInterfaceError(final Object paramObject,
			final int paramInt, final String paramString) {
		callback.querySkuDetailFail();
		return true;
	}

	public void onEndTag(final KXmlParser paramKXmlParser, final String paramString) {
		// Saving waits for the end of skuList, so the whole list and its timeStamp have been read.
		if ("skuList".equals(paramKXmlParser.getName())) {
			saveSkuDetails(model);
		}
	}

	public void onGetResultCode(final int paramInt) {
		model.operResultCode = paramInt;
	}

	public void onInterfaceError(final Object paramObject,
			final KXmlParser paramKXmlParser, final int paramInt,
			final String paramString) {
		callback.querySkuDetailFail();
	}

	public void onInterfaceSuccess(final Object paramObject) {
		callback.querySkuDetailSuccess(model);
	}

	public void onParseXmlError() {
		callback.querySkuDetailFail();
	}

	public void onStartTag(final KXmlParser paramKXmlParser, final String paramString) throws IOException, XmlPullParserException {
		if ("operDesc".equals(paramKXmlParser.getName())) {
			model.desc = paramKXmlParser.nextText();
		} else if ("total".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText().trim();
			if (str != null && !str.equals(""))
				model.total = Integer.parseInt(str);
		} else if ("sdkDetail".equals(paramKXmlParser.getName())) {
			// Each sdkDetail starts a new SkuDetail. The field tags that follow fill that object.
			skuDetail = new SkuDetail();
		} else if ("productId".equals(paramKXmlParser.getName())) {
			skuDetail.productId = paramKXmlParser.nextText();
		} else if ("price".equals(paramKXmlParser.getName())) {
			skuDetail.price = paramKXmlParser.nextText();
		} else if ("priceAmount".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText().trim();
			if (str != null && !str.equals(""))
				skuDetail.price_amount = Double.parseDouble(str);
		} else if ("priceCurrencyCode".equals(paramKXmlParser.getName())) {
			skuDetail.price_currency_code = paramKXmlParser.nextText();
		} else if ("title".equals(paramKXmlParser.getName())) {
			skuDetail.title = paramKXmlParser.nextText();
		} else if ("description".equals(paramKXmlParser.getName())) {
			skuDetail.description = paramKXmlParser.nextText();
			// An item joins the list only when its description tag is read. Tags after description
			// still change the same object already in the list.
			model.skuDetailList.add(skuDetail);
		} else if ("timeStamp".equals(paramKXmlParser.getName())) {
			model.timeStamp = paramKXmlParser.nextText();
		}
	}
}
