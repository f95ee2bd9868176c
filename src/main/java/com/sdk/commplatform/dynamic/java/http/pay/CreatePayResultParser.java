/*
 * Collects the XML reply to an order-creation request into one CreatePayResultModel and reports it
 * to a CreatePayCallback. The tag and result-code callbacks fill that model, and whichever outcome
 * callback fires passes the same model on. So success and every failure path both see whatever
 * fields had been read by then.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

/**
 * 订单创建结果解析器
 */
class CreatePayResultParser implements IParseRespXmlCallBack{
	final PayHttpAdapter adapter;
	CreatePayResultModel result;
	final CreatePayCallback callback;

	CreatePayResultParser(PayHttpAdapter adapter, CreatePayCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
		// Each parser instance owns one fresh model, so each request needs its own parser.
		result = new CreatePayResultModel();
	}

	@Override
	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
		// Matches on parser.getName() rather than the tagName argument. nextText reads the
		// element's text and moves to its end tag, and tags not listed here leave the model
		// untouched.
		if ("operDesc".equals(parser.getName())) {
			result.desc = parser.nextText();
		} else if ("orderID".equals(parser.getName())) {
			result.orderID = parser.nextText();
		} else if("nonce".equals(parser.getName())) {
			result.nonce = parser.nextText();
		} else if("param".equals(parser.getName())){
			result.thirdParam = parser.nextText();
		} else if("cpParam".equals(parser.getName())){
			result.cpParam = parser.nextText();
		}

	}

	@Override
	public void onEndTag(KXmlParser parser, String tagName) {
	}

	@Override
	public void onGetResultCode(int resultCode) {
		result.operResultCode = resultCode;
	}

	@Override
	public void onInterfaceSuccess(Object context) {
		callback.createPaySuccess(result);
	}

	@Override
	public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String resultState) {
		Logger.d("PayHttpAdapter", "parserCreatePayResult onInterfaceError");
		// Even on failure the model is passed on, so the caller can still read operResultCode and
		// any desc already parsed.
		callback.createPayFail(result);
	}

	@Override
	public boolean onCommonInterfaceError(Object context, int operResultCode, String resultState) {
		Logger.d("PayHttpAdapter", "parserCreatePayResult onCommonInterfaceError");
		callback.createPayFail(result);
		return true;
	}

	@Override
	public void onParseXmlError() {
		callback.createPayFail(result);
	}

}
