/*
 * Receives each start tag and end tag from JniXmlAdapter.parseJniXml, and one onParseXmlError if
 * reading fails.
 */
package com.sdk.commplatform.dynamic.java.http;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * @desc JNI返回XML的解析回调
 */
public interface IParseJniXml {
	void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException;

	void onEndTag(KXmlParser parser, String tagName);

	void onParseXmlError();
}
