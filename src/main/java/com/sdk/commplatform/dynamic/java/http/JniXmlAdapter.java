/*
 * Parses XML produced by native code on the calling thread. Unlike parseRespXml, it looks for no
 * result code and reports no success, so the callback collects its own result from the tags. Any
 * read, syntax or runtime failure, including one thrown by the callback, stops the parse and
 * produces one onParseXmlError.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * @desc 同步解析JNI返回的XML，每个标签都交给回调
 */
public class JniXmlAdapter {
	private static final String TAG = "JniXmlAdapter";

	protected void parseJniXml(Object ctx, byte[] xml, IParseJniXml callback) {
		KXmlParser parser = new KXmlParser();
		try {
			parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					callback.onStartTag(parser, parser.getName());
				} else if (eventType == XmlPullParser.END_TAG) {
					callback.onEndTag(parser, parser.getName());
				}
				eventType = parser.next();
			}
		} catch (IOException | XmlPullParserException | RuntimeException e) {
			Logger.e(TAG, "parseJniXml " + e.getMessage());
			callback.onParseXmlError();
		}
	}
}
