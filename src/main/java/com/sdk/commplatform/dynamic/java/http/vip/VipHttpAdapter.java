/*
 * Sends the unsubscribe and SMS verification code requests to the portal HTTPS address as form
 * bodies, and turns their XML replies into calls on an UnsubVipCallback. unSubVip and
 * verificationCode URL-encode their arguments and hand the body to sendRequest with this adapter
 * as the reply handler. The base class then calls parseInterfaceRespXml with the same action path,
 * and that method picks a parser for the action. Each parser feeds the bytes to parseRespXml with
 * an anonymous IParseRespXmlCallBack, whose hooks map parse errors, success and server error codes
 * onto the callback. The expireTime field lives on the adapter instance and is read whenever a
 * success hook fires.
 */
package com.sdk.commplatform.dynamic.java.http.vip;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.vip.callback.UnsubVipCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

public class VipHttpAdapter extends AbstractHttpAdapter implements IVipHttpAdapter {
    private static final String TAG = "VipHttpAdapter";
    
    public static final String SUBSCRIBE_VIP_ACTION = "/tpf/i/subscribeVip.action"; // 订阅包周期
    public static final String UNSUB_VIP_ACTION = "/tpf/i/unSubVip.action"; // 取消包周期
    public static final String VERIFYCODE = "/tpf/i/sendSmsVerifyCode.action"; // 请求验证码
    
    /**
     * Holds the expireTime of the last unsubscribe reply. Each unsubscribe reply starts it empty,
     * so a reply without an expireTime tag does not pass on an earlier one.
     */
    String expireTime = "";
    
    /**
     * Routes a reply by comparing actionName with the action path that was given to sendRequest. A
     * reply for any other path is only logged and reaches no callback. Both branches cast callback
     * to UnsubVipCallback, so callers of unSubVip and verificationCode must pass that type, or the
     * cast throws ClassCastException here.
     */
    @Override
    protected void parseInterfaceRespXml(Object ctx, String actionName, Map headers,
                                         byte[] xmlBytes, IRequestCallBack callback) {
        Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
        // new String(xmlBytes) decodes with the platform default charset and is used only for this
        // log line.
        Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));

        if (actionName.equals(UNSUB_VIP_ACTION)) {
            parseUnSubVipResult(ctx, headers, xmlBytes, (UnsubVipCallback) callback);
        } else if (actionName.equals(VERIFYCODE)) {
            parseVerifyCodeResult(ctx, headers, xmlBytes, (UnsubVipCallback) callback);
        }
    }
    
    /**
     * No start or end tag is read from this reply, so only the error and success hooks do any
     * work.
     */
    private void parseVerifyCodeResult(Object ctx, Map headers, byte[] xmlBytes,
    		final UnsubVipCallback callback) {
        parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			@Override
			public void onStartTag(KXmlParser parser, String tagName) {}
			
			@Override
			public void onParseXmlError() {
                Logger.e(TAG, "parserGetVerifyCodeResult | onParseXmlError");
                callback.unsubVipFailed();
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parserGetVerifyCodeResult | onInterfaceSuccess");
				callback.unsubVipSuccess(expireTime);
			}
			
			// An interface error for this action has no special code, and every code goes to the
			// callback's generic error handler.
			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode,
					String tips) {
				Logger.e(TAG, "parserGetVerifyCodeResult | onInterfaceError");
				callback.onCommonInterfaceError(ctx, resultCode, tips);
			}
			
			@Override
			public void onGetResultCode(int resultCode) {}
			
			@Override
			public void onEndTag(KXmlParser parser, String tagName) {}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx, int resultCode,
					String tips) {
				Logger.e(TAG, "parserGetVerifyCodeResult | onCommonInterfaceError");
				callback.onCommonInterfaceError(ctx, resultCode, tips);
				return true;
			}
		});
    }
    
    private void parseUnSubVipResult(Object ctx, Map headers, byte[] xmlBytes,
    		final UnsubVipCallback callback) {
        expireTime = "";
        parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			@Override
			public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
				// Checks parser.getName() and not tagName. nextText returns the element's text and
				// moves the parser to its end tag, so <expireTime>X</expireTime> sets expireTime
				// to "X". If the tag appears more than once, the last value wins.
				if ("expireTime".equals(parser.getName())) {
					expireTime = parser.nextText();
				}
			}
			
			@Override
			public void onParseXmlError() {
                Logger.e(TAG, "parserUnSubVipResult | onParseXmlError");
                callback.unsubVipFailed();
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parserUnSubVipResult | onInterfaceSuccess");
				callback.unsubVipSuccess(expireTime);
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode,
					String tips) {
				Logger.e(TAG, "parserUnSubVipResult | onInterfaceError");
				// 2708: 已经取消过包周期
				if (resultCode == 2708) {
					callback.unsubVipRepeat();
				} else {
					callback.onCommonInterfaceError(ctx, resultCode, tips);
				}
			}
			
			@Override
			public void onGetResultCode(int resultCode) {}
			
			@Override
			public void onEndTag(KXmlParser parser, String tagName) {}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx, int resultCode,
					String tips) {
				Logger.e(TAG, "parserUnSubVipResult | onCommonInterfaceError");
				callback.onCommonInterfaceError(ctx, resultCode, tips);
				return true;
			}
		});
    }
    
    @Override
	public void unSubVip(String token, String password, String verifyCode,
			IRequestCallBack callback) {
        // Builds key=value pairs joined by "&", with every value passed through urlEncode. The
        // verify code is sent under the key pinCode.
        StringBuffer httpBody = new StringBuffer();
        httpBody.append("token=").append(urlEncode(token));
        httpBody.append("&password=").append(urlEncode(password));
        httpBody.append("&pinCode=").append(urlEncode(verifyCode));

        // Passing this adapter and UNSUB_VIP_ACTION makes parseInterfaceRespXml route the reply to
        // parseUnSubVipResult.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                    VipHttpAdapter.UNSUB_VIP_ACTION, httpBody.toString(), null, null,
                    callback);
	}

	@Override
	public void verificationCode(String msisdn, String token, String action,
			IRequestCallBack callback) {
        StringBuffer httpBody = new StringBuffer();
        httpBody.append("token=").append(urlEncode(token));
		httpBody.append("&msisdn=").append(urlEncode(msisdn));
		httpBody.append("&action=").append(urlEncode(action));

        // Passing VERIFYCODE makes parseInterfaceRespXml route the reply to parseVerifyCodeResult.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(),
                    VipHttpAdapter.VERIFYCODE, httpBody.toString(), null, null,
                    callback);
	}
}
