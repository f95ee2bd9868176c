/*
 * Sends user feedback to the portal as a suggestReq XML body under the suggest action. feedback
 * always writes a content element and adds token and contact elements only when they are
 * non-empty. Each value passes through escapeXml before it is placed in the body. The XML is
 * logged through SafeLog in XML filter mode and sent as the request body bytes with no query
 * string. The reply is only logged, and nothing here calls the callback.
 */
package com.sdk.commplatform.dynamic.java.http.setting;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

public class SettingHttpAdapter extends AbstractHttpAdapter implements ISettingHttpAdapter {
	private static final String TAG = "SettingHttpAdapter";
	public static final String FEEDBACK = "/tpf/i/suggest.action";
	
	@Override
	public void feedback(String token, String content, String contact,
			IRequestCallBack callback) {
		// The element order is content, then token, then contact; the token and contact elements
		// are optional.
		StringBuffer sbf = new StringBuffer();
		sbf.append("<suggestReq>");
		
		sbf.append("<content>").append(escapeXml(content)).append("</content>");
		// An empty string is treated like null, so the element is left out rather than sent empty.
		if(token != null && !"".equals(token)) {
			sbf.append("<token>").append(escapeXml(token)).append("</token>");
		}
		if(contact != null && !"".equals(contact)) {
			sbf.append("<contact>").append(escapeXml(contact)).append("</contact>");
		}
		
		sbf.append("</suggestReq>");
		SafeLog.printSafeLog(TAG, "feedback xml = " + sbf.toString(), FilterMode.XML);
		// The body uses String.getBytes with the platform default charset, and the query argument
		// is null because all data travels in the body.
		super.sendRequest(this, ServerUrl.getPortalONEHttpAddr(), FEEDBACK, null, sbf.toString().getBytes(), null,
					callback);
	}

	// escapes XML special characters in user-supplied text; null stays null
	private static String escapeXml(String text) {
		// Null is passed through so the caller's append decides how to write it.
		if (text == null) {
			return null;
		}
		// "&" must be replaced first, or the entities added later get escaped again, e.g. "<" →
		// "&lt;" → "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * The reply is logged but not parsed, so no success or failure reaches the callback from here.
	 */
	@Override
	protected void parseInterfaceRespXml(Object ctx, String action,
			Map headers, byte[] respXml, IRequestCallBack callback) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(respXml));
	}

}
