/*
 * Driven by AbstractHttpAdapter.parseRespXml. Tag events arrive first, with operResultCode going
 * to onGetResultCode. Then exactly one of success, common error, interface error or parse error is
 * called.
 */
package com.sdk.commplatform.dynamic.java.http;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * @desc 响应XML的解析回调
 */
public interface IParseRespXmlCallBack {
	void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException;

	void onEndTag(KXmlParser parser, String tagName);

	void onGetResultCode(int resultCode);

	void onInterfaceSuccess(Object ctx);

	void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc);

	boolean onCommonInterfaceError(Object ctx, int resultCode, String desc);

	void onParseXmlError();
}
