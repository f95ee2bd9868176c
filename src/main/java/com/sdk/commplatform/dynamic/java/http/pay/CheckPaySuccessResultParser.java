/*
 * Turns an XML pay-check response into a CheckPayResultModel and reports it through
 * CheckPaySuccessCallback. The XML driver feeds start tags and the result code into onStartTag and
 * onGetResultCode, which write into the single model created in the constructor;
 * onInterfaceSuccess then hands that model to checkPaySuccess. Interface errors and XML parse
 * errors both end in checkPayFail, while common interface errors are forwarded with their code and
 * description. Because the model is built once per instance, each response needs its own parser.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CheckPayResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

class CheckPaySuccessResultParser implements IParseRespXmlCallBack {
	final PayHttpAdapter adapter;
	final CheckPaySuccessCallback callback;
	CheckPayResultModel model;

	CheckPaySuccessResultParser(final PayHttpAdapter adapter,
			final CheckPaySuccessCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
		model = new CheckPayResultModel();
	}

	/**
	 * Forwards the common error to the callback unchanged and returns true.
	 */
	public boolean onCommonInterfaceError(final Object ctx,
			final int resultCode, final String desc) {
		callback.onCommonInterfaceError(ctx, resultCode, desc);
		return true;
	}

	public void onEndTag(final KXmlParser parser, final String tagName) {
	}

	public void onGetResultCode(final int resultCode) {
		model.operResultCode = resultCode;
	}

	/**
	 * The result code and description are not passed on; the callback only learns that the check
	 * failed.
	 */
	public void onInterfaceError(final Object ctx,
			final KXmlParser parser, final int resultCode,
			final String desc) {
		callback.checkPayFail();
	}

	public void onInterfaceSuccess(final Object ctx) {
		callback.checkPaySuccess(model);
	}

	public void onParseXmlError() {
		callback.checkPayFail();
	}

	public void onStartTag(final KXmlParser parser, final String tagName) throws IOException, XmlPullParserException {
		// Dispatches on parser.getName(), not on tagName. Each branch reads the element text with
		// nextText, which moves the parser to the matching end tag. Elements not listed here are
		// ignored.
		if ("operDesc".equals(parser.getName()))
			model.desc = parser.nextText();
		else if ("orderID".equals(parser.getName()))
			model.orderInfo.orderID = parser.nextText();
		else if ("goodsID".equals(parser.getName()))
			model.orderInfo.goodsID = parser.nextText();
		else if ("goodsName".equals(parser.getName()))
			model.orderInfo.goodsName = parser.nextText();
		else if ("price".equals(parser.getName()))
			model.orderInfo.price = parser.nextText();
		else if ("originalPrice".equals(parser.getName()))
			model.orderInfo.originalPrice = parser.nextText();
		else if ("count".equals(parser.getName())) {
			// count is trimmed before the empty check, so text "  3 " parses to 3.0, while blank
			// text leaves the field unchanged.
			final String text = parser.nextText().trim();
			if (text != null && !text.equals(""))
				model.orderInfo.count = Double.parseDouble(text);
		} else if ("consumeStreamId".equals(parser.getName())) {
			model.orderInfo.consumeStreamId = parser.nextText();
		} else if ("currency".equals(parser.getName())) {
			model.orderInfo.currency = parser.nextText();
		} else if ("payAccount".equals(parser.getName())) {
			model.orderInfo.payAccount = parser.nextText();
		} else if ("country".equals(parser.getName())) {
			model.orderInfo.country = parser.nextText();
		} else if ("note".equals(parser.getName())) {
			model.orderInfo.note = parser.nextText();
		} else if ("isTest".equals(parser.getName())) {
			model.orderInfo.isTest = parser.nextText();
		} else if ("desc".equals(parser.getName())) {
			model.orderInfo.desc = parser.nextText();
		} else if ("orderStatus".equals(parser.getName())) {
			// Unlike count, this text and the amount texts below are not trimmed, so they must be
			// bare numbers for parseInt or parseDouble. A non-numeric value throws
			// NumberFormatException out of onStartTag.
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.orderStatus = Integer.parseInt(text);
		} else if ("amount".equals(parser.getName())) {
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.amount = Double.parseDouble(text);
		} else if ("chargeAmount".equals(parser.getName())) {
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.chargeAmount = Double.parseDouble(text);
		} else if ("chargeAmountIncVAT".equals(parser
				.getName())) {
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.chargeAmountIncVAT = Double.parseDouble(text);
		} else if ("chargeAmountExclVAT".equals(parser
				.getName())) {
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.chargeAmountExclVAT = Double.parseDouble(text);
		} else if ("share".equals(parser.getName())) {
			final String text = parser.nextText();
			if (text != null && !text.equals(""))
				model.orderInfo.share = Double.parseDouble(text);
		} else if ("thirdAppId".equals(parser.getName())) {
			model.orderInfo.thirdAppId = parser.nextText();
		} else if ("payChannel".equals(parser.getName())) {
			model.orderInfo.payChannel = parser.nextText();
		}
	}
}
