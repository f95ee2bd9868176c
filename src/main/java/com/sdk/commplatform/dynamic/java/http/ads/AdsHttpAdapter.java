/*
 * Requests a channel ad from the server and turns the XML reply into a GetAdsResultModel for a
 * GetAdsCallback. getAds sends adType as a parameter string to the getAD action.
 * parseInterfaceRespXml overrides the base-class hook and sends that action to parseAdsXml.
 * parseAdsXml gives parseRespXml an anonymous handler, and that handler's single result object
 * collects values from start tags and is passed to the caller on success.
 */
package com.sdk.commplatform.dynamic.java.http.ads;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.ads.callback.GetAdsCallback;
import com.sdk.commplatform.dynamic.java.http.ads.data.GetAdsResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

public class AdsHttpAdapter extends AbstractHttpAdapter implements IAdsHttpAdapter{
	private static final String TAG = "AdsHttpAdapter";
	public static final String GET_ADS = "/tpf/i/getAD.action";
	
	@Override
	protected void parseInterfaceRespXml(Object ctx, String action,
			Map headers, byte[] xmlBytes, IRequestCallBack callback) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
		// The bytes are decoded with the platform default charset, and only for this log line.
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
		
		// Any other action is ignored, so no callback method fires for it. The callback passed to
		// getAds must be a GetAdsCallback, or this cast throws ClassCastException.
		if (action.equals(GET_ADS)) {
			parseAdsXml(ctx, headers, xmlBytes, (GetAdsCallback)callback);
		}
	}
	
	@Override
	public void getAds(int adType, IRequestCallBack callback) {
		StringBuffer strBuf = new StringBuffer();
		// For adType 3 the parameter string is adType=3.
		strBuf.append("adType=").append(adType);
		Logger.d(TAG, "getAds param = " + strBuf.toString());
		
		sendRequest(this, ServerUrl.getPortalONEHttpAddr(), GET_ADS,
				strBuf.toString(), null, null, callback);
	}
	
	private void parseAdsXml(Object ctx, Map headers,
			byte[] xmlBytes, final GetAdsCallback callback) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			// A new result is made for each parse. onGetResultCode and onStartTag fill it, and
			// onInterfaceSuccess hands that same object to the caller.
			GetAdsResultModel result = new GetAdsResultModel();
			
			@Override
			public void onStartTag(KXmlParser parser, String tagName) throws IOException, XmlPullParserException {
				// Tags are matched by parser.getName() rather than tagName. operDesc goes into
				// result.desc and the other tags go into result.ad.
				if ("operDesc".equals(parser.getName())) {
					result.desc = parser.nextText();
				} else if ("picUrl".equals(parser.getName())) {
					result.ad.picUrl = parser.nextText();
				} else if ("link".equals(parser.getName())) {
					result.ad.link = parser.nextText();
				} else if ("adType".equals(parser.getName())) {
					String temp = parser.nextText();
					// Non-numeric adType text makes Integer.parseInt throw NumberFormatException
					// out of this handler.
					if(temp != null) {
						result.ad.adType = Integer.parseInt(temp);
					}
				}
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				callback.getAdsSuccess(result);
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser parser, int resultCode, String desc) {
				// onInterfaceError, onParseXmlError and onCommonInterfaceError each call
				// getAdsFail, which carries no code or description.
				callback.getAdsFail();
			}
			  
			@Override
			public void onGetResultCode(int resultCode) {
				result.operResultCode = resultCode;
			}
			
			@Override
			public void onEndTag(KXmlParser parser, String tagName) {
				 
			}
			
			@Override
			public void onParseXmlError() {
				callback.getAdsFail();
			}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int resultCode, String desc) {
				callback.getAdsFail();
				return true;
			}
		});
	}
}
