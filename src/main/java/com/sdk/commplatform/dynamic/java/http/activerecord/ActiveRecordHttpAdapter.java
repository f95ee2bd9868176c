/*
 * Posts a user behaviour record as an XML body to the activeRecord action and turns the reply into
 * one ActiveRecordSuccess or ActiveRecordFail call. activeRecord serializes the model and queues
 * the request through AbstractHttpAdapter. Later, on a pool thread, parseInterfaceRespXml receives
 * the reply, and parseRespXml walks it while an anonymous callback collects time and operDesc.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.activerecord.callback.ActiveRecordCallback;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.ActiveRecordModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * 用户行为记录上报接口协议：请求体为userBehaviorRecordReq，响应带回服务器记录时间time。
 */
public class ActiveRecordHttpAdapter extends AbstractHttpAdapter {

	private static final String TAG = "ActiveRecordHttpAdapter";

	/** 用户行为记录 */
	public static final String ACTIVE_RECORD_ACTION = "/tpf/i/activeRecord.action";

	/**
	 * A null model, or one without operation entries (toXML returns null), sends nothing and the
	 * callback is never invoked.
	 */
	public void activeRecord(ActiveRecordModel model, IRequestCallBack callback) {
		if (model == null) {
			return;
		}
		String xmlString = model.toXML();
		if (xmlString == null) {
			Logger.d(TAG, "activeRecord | no operation entries, nothing sent");
			return;
		}
		SafeLog.printSafeLog(TAG, "activeRecord in = " + xmlString, FilterMode.XML);
		// The https portal address is used, with no query and no extra headers. A non-null body
		// makes the base class send a POST.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), ACTIVE_RECORD_ACTION, null,
				xmlString.getBytes(), null, callback);
	}

	/**
	 * Only the activeRecord action is handled; the callback must be an ActiveRecordCallback.
	 */
	@Override
	protected void parseInterfaceRespXml(Object ctx, String actionName, Map headers,
			byte[] xmlBytes, IRequestCallBack callBack) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
		if (actionName.equals(ACTIVE_RECORD_ACTION)) {
			parseActiveRecordResp(ctx, headers, xmlBytes, (ActiveRecordCallback) callBack);
		}
	}

	private void parseActiveRecordResp(Object ctx, Map headers, byte[] xmlBytes,
			final ActiveRecordCallback callback) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			// These fields are filled while the tags are read, before any outcome callback runs,
			// because parseRespXml reports the outcome only after the whole document. A reply
			// without these tags leaves them null.
			String time = null;
			String operDesc = null;

			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if ("time".equals(xmlParser.getName())) {
					// nextText reads the element's text and moves to its end tag. If the element
					// has child elements it throws, and the reply ends as a parse error.
					time = xmlParser.nextText();
				} else if ("operDesc".equals(xmlParser.getName())) {
					operDesc = xmlParser.nextText();
				}
			}

			@Override
			public void onEndTag(KXmlParser xmlParser, String tagName) {
			}

			@Override
			public void onGetResultCode(int code) {
			}

			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parseActiveRecordResp | onInterfaceSuccess");
				callback.ActiveRecordSuccess(time);
			}

			@Override
			public void onInterfaceError(Object ctx, KXmlParser xmlParser, int resultCode, String desc) {
				Logger.e(TAG, "parseActiveRecordResp | onInterfaceError, resultCode = " + resultCode);
				callback.ActiveRecordFail(resultCode, operDesc);
			}

			@Override
			public boolean onCommonInterfaceError(Object ctx, int resultCode, String desc) {
				Logger.e(TAG, "parseActiveRecordResp | onCommonInterfaceError, resultCode = " + resultCode);
				// Common errors and specific errors are reported the same way. Both pass the
				// server's operDesc, because the desc argument is always null from parseRespXml.
				callback.ActiveRecordFail(resultCode, operDesc);
				return true;
			}

			@Override
			public void onParseXmlError() {
				Logger.e(TAG, "parseActiveRecordResp | onParseXmlError");
				// -1 marks a reply that could not be read or that had no result code. operDesc
				// holds whatever was read before the failure, and may be null.
				callback.ActiveRecordFail(-1, operDesc);
			}
		});
	}
}
