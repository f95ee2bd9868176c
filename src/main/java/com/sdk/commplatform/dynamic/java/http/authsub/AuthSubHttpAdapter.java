/*
 * Calls the subscription switch actions authSubExt and queryAuthSubExt at the address from
 * ServerUrl.getPortalONEHttpsAddr and reports the result to an AuthSubCallback. Both actions share
 * one parser, parseAuthSubXml, which records expireTime and viewURL from start tags. It then
 * passes expireTime on success, or the result code with viewURL on failure. A parse error is
 * reported through onCanceled instead of authSubFailed.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AuthSubHttpAdapter extends AbstractHttpAdapter implements IAuthSubHttpAdapter{
	private static final String TAG = "AuthSubHttpAdapter";
	public static final String AUTHSUBEXT_ACTION = "/tpf/i/authSubExt.action";
	public static final String QUERY_AUTHSUBEXT_ACTION = "/tpf/i/queryAuthSubExt.action";
	
	@Override
	protected void parseInterfaceRespXml(Object ctx, String action,
			Map headers, byte[] xmlBytes, IRequestCallBack callback) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
		
		if (action.equals(AUTHSUBEXT_ACTION)
				|| action.equals(QUERY_AUTHSUBEXT_ACTION)) {
			// This cast means callers of either request method must pass an AuthSubCallback. Other
			// actions get no callback.
			parseAuthSubXml(ctx, headers, xmlBytes, (AuthSubCallback)callback);
		}
	}
	
	@Override
	public void authSubExt(String contentCode, int simCardStatus,
			IRequestCallBack callback) {
		StringBuffer strBuf = new StringBuffer();
		// contentCode is appended without URL encoding. For example, C1 with simCardStatus 1 gives
		// contentCode=C1&simCardStatus=1.
		strBuf.append("contentCode=").append(contentCode);
		strBuf.append("&simCardStatus=").append(simCardStatus);
		Logger.d(TAG, "authSubExt param = " + strBuf.toString());
		
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), AUTHSUBEXT_ACTION,
				strBuf.toString(), null, null, callback);
	}
	
	@Override
	public void queryAuthSubExt(String contentCode, int simCardStatus,
			String cpOrderId, IRequestCallBack callback) {
		StringBuffer strBuf = new StringBuffer();
		// cpOrderId is URL-encoded as UTF-8 and sent as transid; a null value throws
		// NullPointerException, which is not caught here.
		try {
			// The append chain runs before encode, so if encoding threw, the buffer would already
			// hold contentCode and an empty transid. Example: C1, order a b and status 1 give
			// contentCode=C1&transid=a+b&simCardStatus=1.
			strBuf.append("contentCode=").append(contentCode).append("&transid=")
			.append(URLEncoder.encode(cpOrderId, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, "URLEncoder.encode exception = " + e.getMessage());
		}
		strBuf.append("&simCardStatus=").append(simCardStatus);
		Logger.d(TAG, "queryAuthSubExt param = " + strBuf.toString());

		// Unlike authSubExt, this call goes through a different sendRequest overload and passes an
		// extra argument of 60 * 1000, which is 60000.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), QUERY_AUTHSUBEXT_ACTION,
				strBuf.toString(), null, null, 60 * 1000, callback);
	}
	
	/**
	 * ctx is final so that the handler's onParseXmlError, which gets no context of its own, can
	 * pass the outer ctx to onCanceled.
	 */
	private void parseAuthSubXml(final Object ctx, final Map headers,
			byte[] xmlBytes, final AuthSubCallback callback) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			// Each field keeps the last value read for its tag. A reply without expireTime still
			// reports success, with null.
			String expireTime = null;
			String viewUrl = null;
			
			@Override
			public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
				if(parser.getName().equals("expireTime")){
					expireTime = parser.nextText();
				}else if(parser.getName().equals("viewURL")){
					viewUrl = parser.nextText();
				}
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				callback.authSubSuccess(expireTime);
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc) {
				// Failure passes resultCode and the viewURL read so far, which is null if
				// that tag has not been parsed yet.
				callback.authSubFailed(resultCode, viewUrl);
			}
			  
			// The result code is ignored here. Failures get their code through onInterfaceError
			// and onCommonInterfaceError instead.
			@Override
			public void onGetResultCode(int resultCode) {
				
			}
			
			@Override
			public void onEndTag(KXmlParser parser, String tagName) {
				 
			}
			
			@Override
			public void onParseXmlError() {
				callback.onCanceled(ctx);
			}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int resultCode, String desc) {
				callback.authSubFailed(resultCode, viewUrl);
				return true;
			}
		});
	}
}
