package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Parses the check-pay response XML into one CheckPayResultModel and hands that same model to the
 * callback on success.
 */
class CheckPaySuccessResultParser implements IParseRespXmlCallBack {
	final PayHttpAdapter adapter;
	final CheckPaySuccessCallback callback;
	/**
	 * One model per parse. Fields are filled as tags arrive, and fields whose tags never appear
	 * keep their defaults.
	 */
	CheckPayResultModel model;

	CheckPaySuccessResultParser(final PayHttpAdapter payHttpAdapter,
			final CheckPaySuccessCallback paramCheckPaySuccessCallback) {
		adapter = payHttpAdapter;
		callback = paramCheckPaySuccessCallback;
		model = new CheckPayResultModel();
	}

	public boolean onCommonInterfaceError(final Object paramObject,
			final int paramInt, final String paramString) {
		// Common interface errors reach the callback with their code and message. Every other
		// failure becomes checkPayFail with no detail.
		callback.onCommonInterfaceError(paramObject, paramInt, paramString);
		return true;
	}

	public void onEndTag(final KXmlParser paramKXmlParser, final String paramString) {
	}

	public void onGetResultCode(final int paramInt) {
		model.operResultCode = paramInt;
	}

	public void onInterfaceError(final Object paramObject,
			final KXmlParser paramKXmlParser, final int paramInt,
			final String paramString) {
		// Interface errors and XML parse errors both end in checkPayFail, so the callback cannot
		// tell them apart.
		callback.checkPayFail();
	}

	public void onInterfaceSuccess(final Object paramObject) {
		callback.checkPaySuccess(model);
	}

	public void onParseXmlError() {
		callback.checkPayFail();
	}

	public void onStartTag(final KXmlParser paramKXmlParser, final String paramString) throws IOException, XmlPullParserException {
		// Tags are matched on the parser's current name. nextText consumes the element's text, and
		// unknown tags are skipped without effect.
		if ("operDesc".equals(paramKXmlParser.getName()))
			model.desc = paramKXmlParser.nextText();
		else if ("orderID".equals(paramKXmlParser.getName()))
			model.orderInfo.orderID = paramKXmlParser.nextText();
		else if ("goodsID".equals(paramKXmlParser.getName()))
			model.orderInfo.goodsID = paramKXmlParser.nextText();
		else if ("goodsName".equals(paramKXmlParser.getName()))
			model.orderInfo.goodsName = paramKXmlParser.nextText();
		else if ("price".equals(paramKXmlParser.getName()))
			model.orderInfo.price = paramKXmlParser.nextText();
		else if ("originalPrice".equals(paramKXmlParser.getName()))
			model.orderInfo.originalPrice = paramKXmlParser.nextText();
		else if ("count".equals(paramKXmlParser.getName())) {
			// Empty count text leaves the model's existing value in place instead of being parsed.
			final String str = paramKXmlParser.nextText().trim();
			if (str != null && !str.equals(""))
				model.orderInfo.count = Double.parseDouble(str);
		} else if ("consumeStreamId".equals(paramKXmlParser.getName())) {
			model.orderInfo.consumeStreamId = paramKXmlParser.nextText();
		} else if ("currency".equals(paramKXmlParser.getName())) {
			model.orderInfo.currency = paramKXmlParser.nextText();
		} else if ("payAccount".equals(paramKXmlParser.getName())) {
			model.orderInfo.payAccount = paramKXmlParser.nextText();
		} else if ("country".equals(paramKXmlParser.getName())) {
			model.orderInfo.country = paramKXmlParser.nextText();
		} else if ("note".equals(paramKXmlParser.getName())) {
			model.orderInfo.note = paramKXmlParser.nextText();
		} else if ("isTest".equals(paramKXmlParser.getName())) {
			model.orderInfo.isTest = paramKXmlParser.nextText();
		} else if ("desc".equals(paramKXmlParser.getName())) {
			// This element fills orderInfo.desc. operDesc fills model.desc, and the two are
			// separate fields.
			model.orderInfo.desc = paramKXmlParser.nextText();
		} else if ("orderStatus".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText();
			// Empty orderStatus or amount text leaves the field unchanged rather than parsed.
			if (str != null && !str.equals(""))
				model.orderInfo.orderStatus = Integer.parseInt(str);
		} else if ("amount".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText();
			if (str != null && !str.equals(""))
				model.orderInfo.amount = Double.parseDouble(str);
		} else if ("chargeAmount".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText();
			if (str != null && !str.equals(""))
				model.orderInfo.chargeAmount = Double.parseDouble(str);
		} else if ("chargeAmountIncVAT".equals(paramKXmlParser
				.getName())) {
			final String str = paramKXmlParser.nextText();
			if (str != null && !str.equals(""))
				model.orderInfo.chargeAmountIncVAT = Double.parseDouble(str);
		} else if ("chargeAmountExclVAT".equals(paramKXmlParser
				.getName())) {
			final String str = paramKXmlParser.nextText();
			if (str != null && !str.equals(""))
				model.orderInfo.chargeAmountExclVAT = Double.parseDouble(str);
		} else if ("share".equals(paramKXmlParser.getName())) {
			final String str = paramKXmlParser.nextText();
			if (str != null && !str.equals(""))
				model.orderInfo.share = Double.parseDouble(str);
		} else if ("thirdAppId".equals(paramKXmlParser.getName())) {
			model.orderInfo.thirdAppId = paramKXmlParser.nextText();
		} else if ("payChannel".equals(paramKXmlParser.getName())) {
			model.orderInfo.payChannel = paramKXmlParser.nextText();
		}
	}
}
