/*
 * Reads the XML reply to an SMS-verification-code request into a SendSmsResultModel holding
 * operDesc, transactionID and the result code, and reports it to a SendSmsCallback. Only success
 * hands over the model. A specific error or unreadable XML calls sendSmsFail, and a common error
 * is forwarded with its context, code and state.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.SendSmsResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class SendSmsResultParser implements IParseRespXmlCallBack {
	final PayHttpAdapter adapter;
	SendSmsResultModel result;
	final SendSmsCallback callback;
	
	SendSmsResultParser(PayHttpAdapter adapter,  SendSmsCallback callback){
		this.adapter = adapter;
		this.callback = callback;
		result = new SendSmsResultModel();
	}

	@Override
	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
		
		// Matches on parser.getName(); nextText consumes the element's text, and other tags are
		// ignored.
		if("operDesc".equals(parser.getName())) {
			result.operDesc = parser.nextText();
		}else if("transactionID".equals(parser.getName())) {
			result.transactionID = parser.nextText();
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
		callback.sendSmsSuccess(result);
	}

	@Override
	public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String resultState) {
		Logger.d("PayHttpAdapter", "parserSendSmsResult onInterfaceError");
		callback.sendSmsFail();
	}

	@Override
	public boolean onCommonInterfaceError(Object context, int operResultCode, String resultState) {
		Logger.d("PayHttpAdapter", "parserSendSmsResult onCommonInterfaceError");
		// The error is logged first, then passed to the callback so it can react to the server's
		// code and state.
		callback.onCommonInterfaceError(context,operResultCode,resultState);
		return true;
	}

	@Override
	public void onParseXmlError() {
		callback.sendSmsFail();
	}

}
