/*
 * Sends a subscription authorisation request to the portal and reports the result to an
 * AuthSubscribe callback. authSubscribe builds a token and contentCode query and sends it through
 * sendRequest to the HTTPS portal address under AUTH_SUB. When the reply comes back,
 * parseInterfaceRespXml routes AUTH_SUB replies to parseAuthSubscribeResponse, which runs
 * parseRespXml with a listener. Both error hooks map to AuthFail with the server's code, success
 * maps to AuthSuccess, and malformed XML maps to onCanceled. The callback given to authSubscribe
 * must implement AuthSubscribe for the cast in the parse step to succeed.
 */
package com.sdk.commplatform.dynamic.java.http.subscribe;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.subscribe.callback.AuthSubscribe;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;

public class SubscribeAdapter extends AbstractHttpAdapter implements ISubscribeAdapter {
	private static final String TAG = "SubscribeAdapter";
	public static final String BUY_APP_ACTION = "/tpf/i/subapplication.action";
	public static final String AUTH_SUB = "/tpf/i/authSub.action";

	
	@Override
	protected void parseInterfaceRespXml(Object ctx, String action,
			Map headers, byte[] xmlBytes, IRequestCallBack callback) {
		// Only AUTH_SUB replies are parsed; replies for any other action are ignored without
		// calling the callback.
		if (action.equals(AUTH_SUB)) {
			parseAuthSubscribeResponse(ctx, headers, xmlBytes, (AuthSubscribe) callback);
		}
	}
	
	
	private void parseAuthSubscribeResponse(final Object ctx, Map headers, byte[] xmlBytes, final AuthSubscribe subscribe) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {

			// Returning true marks the common error as handled after AuthFail has been called with
			// its code.
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int errorCode,  String errorDesc) {
				subscribe.AuthFail(errorCode);
				return true;
			}

			@Override
			public void onGetResultCode(int resultCode) {
				
			}

			@Override
			public void onParseXmlError() {
                    // A parse failure is reported as a cancellation, not through AuthFail.
                    subscribe.onCanceled(ctx);
			}

			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser,
					int errorCode, String errorDesc) {
				// Interface-specific errors are reported the same way as common errors, as
				// AuthFail with the server's code.
				subscribe.AuthFail(errorCode);
			}

			@Override
			public void onStartTag(KXmlParser parser, String tagName) {
				
			}

			@Override
			public void onEndTag(KXmlParser parser, String tagName) {
				
			}

			@Override
			public void onInterfaceSuccess(Object ctx) {
				// No data from the reply is read, since onStartTag and onEndTag do nothing.
				subscribe.AuthSuccess();
			}
		});
	}
	
	/**
	 * Unlike the pay-result and feedback requests, this one goes to the HTTPS portal address, and
	 * its values are appended without URL encoding.
	 */
	public void authSubscribe(String token, String contentCode, IRequestCallBack callback) {
		StringBuffer sbf = new StringBuffer();
		sbf.append("token=").append(token);
		sbf.append("&contentCode=").append(contentCode);
		
		// Logger.d prints the full query, including the token, without a filter mode.
		Logger.d(TAG, "authSubscribe param = " + sbf.toString());
		super.sendRequest(this,
				ServerUrl.getPortalONEHttpsAddr(),
				AUTH_SUB, 
				sbf.toString(),
				null,
				null,
				callback);
	}
}
