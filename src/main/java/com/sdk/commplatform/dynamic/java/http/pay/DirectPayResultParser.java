/*
 * Turns the XML reply to a direct-pay request into an UnipayExtResultModel and reports the outcome
 * to a DirectPayCallback. Text fields are copied as they are, the four amount tags are parsed to
 * doubles, and the result code is stored in the same model. Only success delivers the model. A
 * specific error or unreadable XML calls directPayFail with no data, and a common error is
 * forwarded with its context, code and state.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtResultModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class DirectPayResultParser implements IParseRespXmlCallBack{
	final PayHttpAdapter adapter;
	final DirectPayCallback callback;
	UnipayExtResultModel result;
	
	DirectPayResultParser(PayHttpAdapter adapter,  DirectPayCallback callback){
		this.adapter = adapter;
		this.callback = callback;
		// A new model per parser instance, so values from one reply never carry into another.
		result = new UnipayExtResultModel();
	}

	@Override
	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
		
		if("operDesc".equals(parser.getName())) {
			result.operDesc = parser.nextText();
		}else if("consumeStreamId".equals(parser.getName())){
			result.consumeStreamId = parser.nextText();
		}else if("isTest".equals(parser.getName())){
			result.isTest = parser.nextText();
		}else if("receiver".equals(parser.getName())){
			result.receiver = parser.nextText();
		}else if("content".equals(parser.getName())){
			result.content = parser.nextText();
		}else if("chargeAmount".equals(parser.getName())){
			// nextText gives the element's text, and when present it is parsed as a double, e.g.
			// "12.50" becomes 12.5. The same pattern repeats for the VAT-inclusive, VAT-exclusive
			// and share amounts.
			String temp = parser.nextText();
			if(temp != null) {
				result.chargeAmount = Double.parseDouble(temp);
			}
		}else if("chargeAmountIncVAT".equals(parser.getName())){
			String temp = parser.nextText();
			if(temp != null) {
				result.chargeAmountIncVAT = Double.parseDouble(temp);
			}
		}else if("chargeAmountExclVAT".equals(parser.getName())){
			String temp = parser.nextText();
			if(temp != null) {
				result.chargeAmountExclVAT = Double.parseDouble(temp);
			}
		}else if("share".equals(parser.getName())){
			String temp = parser.nextText();
			if(temp != null) {
				result.share = Double.parseDouble(temp);
			}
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
		callback.directPaySuccess(result);
	}

	@Override
	public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String resultState) {
		callback.directPayFail();
	}

	@Override
	public boolean onCommonInterfaceError(Object context, int operResultCode, String resultState) {
		// Unlike the other failure paths, this one forwards the server's code and state so the
		// callback can handle common errors itself.
		callback.onCommonInterfaceError(context,operResultCode,resultState);
		return true;
	}

	@Override
	public void onParseXmlError() {
		callback.directPayFail();
	}

}
