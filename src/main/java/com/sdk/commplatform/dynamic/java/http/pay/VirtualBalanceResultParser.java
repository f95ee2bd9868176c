/*
 * Parses the reply to a coin-balance request into a GetVirtualBalanceModel and reports it to a
 * GetVirtualBalanceCallback. Success passes the model. Every failure path, including common errors
 * and unreadable XML, calls getVirtualBalanceFail without data or codes.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.GetVirtualBalanceModel;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class VirtualBalanceResultParser implements IParseRespXmlCallBack{
	final PayHttpAdapter adapter;
	GetVirtualBalanceModel result;
	final GetVirtualBalanceCallback callback;
	
	VirtualBalanceResultParser(PayHttpAdapter adapter,  GetVirtualBalanceCallback callback){
		this.adapter = adapter;
		this.callback = callback;
		// A new model per parser instance, so each request needs its own parser.
		result = new GetVirtualBalanceModel();
	}

	@Override
	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
		
		if("operDesc".equals(parser.getName())) {
			result.operDesc = parser.nextText();
		} else if("gameCoinBalance".equals(parser.getName())) {
			// The balance text is parsed as a double when present, e.g. "350" becomes 350.0. A
			// reply without a gameCoinBalance tag leaves the model's default value.
			String temp = parser.nextText();
			if(temp != null) {
				result.gameCoinBalance = Double.parseDouble(temp);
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
		callback.getVirtualBalanceSuccess(result);
	}

	@Override
	public void onInterfaceError(Object context, KXmlParser parser, int operResultCode, String resultState) {
		callback.getVirtualBalanceFail();
	}

	@Override
	public boolean onCommonInterfaceError(Object context, int operResultCode, String resultState) {
		// Unlike in the other parsers, common errors are not forwarded here; the callback learns
		// only that the query failed.
		callback.getVirtualBalanceFail();
		return true;
	}

	@Override
	public void onParseXmlError() {
		callback.getVirtualBalanceFail();
	}

}
