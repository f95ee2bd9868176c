/*
 * Keeps the result code and the operDesc text from a record-data response and reports success or
 * failure to a RecordDataCallback. operDesc is the only element it reads: success passes it, and
 * failures pass either the server's description or the operDesc captured so far.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

class RecordDataResultParser implements IParseRespXmlCallBack {
	final RecordDataHttpAdapter adapter;
	final RecordDataCallback callback;
	int resultCode;
	String operDesc;

	RecordDataResultParser(RecordDataHttpAdapter adapter,
			RecordDataCallback callback) {
		this.adapter = adapter;
		this.callback = callback;
		this.resultCode = 0;
		this.operDesc = "";
	}

	public boolean onCommonInterfaceError(Object ctx, int result,
			String description) {
		Logger.e("RecordDataHttpAdapter", "onCommonInterfaceError");
		// Passes the operDesc read so far instead of the description argument, so it stays empty
		// if no operDesc element was parsed before this call.
		callback.recordDataFailed(result, this.operDesc);
		return true;
	}

	public void onEndTag(KXmlParser parser, String tagName) {
	}

	public void onGetResultCode(int code) {
		this.resultCode = code;
	}

	public void onInterfaceError(Object ctx, KXmlParser parser, int result,
			String description) {
		Logger.e("RecordDataHttpAdapter", "onInterfaceError");
		callback.recordDataFailed(result, description);
	}

	public void onInterfaceSuccess(Object ctx) {
		Logger.d("RecordDataHttpAdapter", "onInterfaceSuccess");
		callback.recordDataSuccess(this.operDesc);
	}

	public void onParseXmlError() {
		Logger.e("RecordDataHttpAdapter", "onParseXmlError");
		// resultCode is still 0 unless onGetResultCode ran before the parse error.
		callback.recordDataFailed(resultCode, this.operDesc);
	}

	public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
		if ("operDesc".equals(parser.getName()))
			this.operDesc = parser.nextText();
	}
}
