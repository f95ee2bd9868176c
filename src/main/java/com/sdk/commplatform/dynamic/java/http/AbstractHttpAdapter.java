/*
 * Base for portal request adapters. sendRequest queues the work on a shared cached thread pool.
 * There, execute builds the URL, sets the common headers and then the caller's headers, posts the
 * body if there is one, and reads the reply. A 200 reply body, unzipped when it is gzip, goes with
 * its headers to the sending adapter's parseInterfaceRespXml; other statuses, timeouts and IO
 * errors go to the IRequestCallBack. Subclasses then call parseRespXml, which walks the XML and
 * ends with one outcome chosen by operResultCode. All callbacks run on a pool thread, not on the
 * caller's thread.
 */
package com.sdk.commplatform.dynamic.java.http;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * @desc 门户接口的公共基类：在后台线程发送请求，HTTP 200的响应交给发送它的适配器解析，
 * 其他结果交给请求回调
 */
public abstract class AbstractHttpAdapter {
	private static final String TAG = "AbstractHttpAdapter";
	/**
	 * Milliseconds. The same value is used for both the connect timeout and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;
	private static final String RESULT_CODE_TAG = "operResultCode";
	/** 公共错误码，交给onCommonInterfaceError处理 */
	private static final int[] COMMON_ERROR_CODES = {9997};
	/**
	 * A cached pool reuses an idle thread or starts a new one, so concurrent requests do not wait
	 * for each other.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * 解析action的响应
	 */
	protected abstract void parseInterfaceRespXml(Object ctx, String action, Map headers,
			byte[] xml, IRequestCallBack callback);

	protected void sendRequest(AbstractHttpAdapter adapter, String baseUrl, String action,
			String query, byte[] content, Map headers, IRequestCallBack callback) {
		sendRequest(adapter, baseUrl, action, query, content, headers, DEFAULT_TIMEOUT, callback);
	}

	protected void sendRequest(final AbstractHttpAdapter adapter, final String baseUrl,
			final String action, final String query, final byte[] content, final Map headers,
			final int timeout, final IRequestCallBack callback) {
		EXECUTOR.execute(() -> execute(adapter, baseUrl, action, query, content, headers, timeout,
				callback));
	}

	private static void execute(AbstractHttpAdapter adapter, String baseUrl, String action,
			String query, byte[] content, Map headers, int timeout, IRequestCallBack callback) {
		String url = baseUrl + action + (query != null ? "?" + query : "");
		Logger.d(TAG, "sendRequest action = " + action);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			for (java.util.Map.Entry<String, String> head : HttpHeadConfig.getHttpHead(action).entrySet()) {
				connection.setRequestProperty(head.getKey(), head.getValue());
			}
			// Caller headers are applied after the common ones, so a caller header with the same
			// name replaces the common value.
			if (headers != null) {
				for (java.util.Map.Entry<String, String> head : headers.entrySet()) {
					connection.setRequestProperty(head.getKey(), head.getValue());
				}
			}
			// A body switches the request to POST; without one the connection keeps its default
			// method, GET.
			if (content != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(content);
				FileUtils.closeStream(out);
			}
			// The request is sent here if it has not been sent yet. The call blocks until the
			// status arrives or the read timeout expires.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				Logger.w(TAG, "sendRequest action = " + action + " status = " + status);
				// Non-200 replies are neither read nor parsed: a 404 gives onHttpError(adapter,
				// 404).
				callback.onHttpError(adapter, status);
				return;
			}
			InputStream in = connection.getInputStream();
			if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
				in = new GZIPInputStream(in);
			}
			byte[] body;
			try {
				body = in.readAllBytes();
			} finally {
				FileUtils.closeStream(in);
			}
			Map respHeaders = new Map();
			for (java.util.Map.Entry<String, List<String>> head : connection.getHeaderFields().entrySet()) {
				// The status line is listed under a null key and is skipped. For a repeated header
				// only its first value is kept.
				if (head.getKey() != null && !head.getValue().isEmpty()) {
					respHeaders.put(head.getKey(), head.getValue().get(0));
				}
			}
			adapter.parseInterfaceRespXml(adapter, action, respHeaders, body, callback);
		} catch (SocketTimeoutException e) {
			Logger.w(TAG, "sendRequest timeout action = " + action);
			callback.onRequestTimeout(adapter);
		} catch (IOException e) {
			Logger.w(TAG, "sendRequest connect error action = " + action + " " + e.getMessage());
			// -1 is passed for every other IO failure, whether it happened while connecting,
			// sending or reading the body.
			callback.onConnectError(adapter, -1);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 解析响应：operResultCode先交给onGetResultCode，其他标签交给onStartTag/onEndTag；
	 * 解析完后按结果码回调成功、公共错误或接口错误
	 */
	protected void parseRespXml(Object ctx, byte[] xml, IParseRespXmlCallBack callback) {
		// Stays null until an operResultCode tag is read; a reply without one ends as a parse
		// error.
		Integer resultCode = null;
		KXmlParser parser = new KXmlParser();
		try {
			parser.setInput(new ByteArrayInputStream(xml), "UTF-8");
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT;
					event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if (RESULT_CODE_TAG.equals(parser.getName())) {
						// nextText moves the parser to this tag's end, so no onEndTag is delivered
						// for it. Non-numeric text throws NumberFormatException, which is reported
						// below as a parse error. If the tag appears more than once, the last
						// value decides the outcome.
						resultCode = Integer.valueOf(parser.nextText().trim());
						callback.onGetResultCode(resultCode);
					} else {
						callback.onStartTag(parser, parser.getName());
					}
				} else if (event == XmlPullParser.END_TAG) {
					callback.onEndTag(parser, parser.getName());
				}
			}
		} catch (IOException | XmlPullParserException | RuntimeException e) {
			Logger.e(TAG, "parseRespXml " + e);
			callback.onParseXmlError();
			return;
		}
		if (resultCode == null) {
			callback.onParseXmlError();
		} else if (resultCode == 0) {
			callback.onInterfaceSuccess(ctx);
		} else if (isCommonError(resultCode)) {
			callback.onCommonInterfaceError(ctx, resultCode, null);
		} else {
			callback.onInterfaceError(ctx, parser, resultCode, null);
		}
	}

	/**
	 * 查询串/表单参数值按UTF-8做URL编码，服务器按标准方式解码；null作为文本"null"发送
	 */
	protected static String urlEncode(String value) {
		try {
			// Spaces become "+", and other reserved characters become %XX of their UTF-8 bytes: "a
			// b&c" gives "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "utf-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private static boolean isCommonError(int resultCode) {
		for (int code : COMMON_ERROR_CODES) {
			if (code == resultCode) {
				return true;
			}
		}
		return false;
	}
}
