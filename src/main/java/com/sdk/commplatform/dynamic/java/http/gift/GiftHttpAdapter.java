/*
 * Sends three gift requests to the portal HTTPS address (the gift list, subscribing to a gift, and
 * the subscribed-gift list) and turns each XML reply into one typed callback. The request methods
 * build a query string and pass an action path to sendRequest. Replies are parsed in
 * parseInterfaceRespXml, which picks a parser by that same action path. Each parser gives
 * parseRespXml an anonymous handler that gathers data in its own fields across start and end tags.
 * It then reports a single success or failure to the caller's callback.
 */
package com.sdk.commplatform.dynamic.java.http.gift;

import android.os.Bundle;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IParseRespXmlCallBack;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetSubGiftListCallback;
import com.sdk.commplatform.dynamic.java.http.gift.callback.SubGiftCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.GiftInfoBundleEnum;
import com.sdk.commplatform.entry.GiftList;

import java.util.ArrayList;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;
import java.io.IOException;

public class GiftHttpAdapter extends AbstractHttpAdapter implements IGiftHttpAdapter {

	private static final String TAG = "GiftHttpAdapter";
	
	/**
	 * These paths serve both as request paths and as keys for choosing the reply parser, so a
	 * request and its parser must use the same constant.
	 */
	public static final String GET_GIFT_LIST_ACTION = "/tpf/i/getGiftList.action";
	public static final String SUB_GIFT_ACTION = "/tpf/i/subGift.action";
	public static final String GET_SUB_GIFT_LIST_ACTION = "/tpf/i/getSubGiftList.action";
	
	@Override
	protected void parseInterfaceRespXml(Object ctx, String actionName,
			Map headers, byte[] xmlBytes, IRequestCallBack callBack) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
		// new String(byte[]) decodes with the platform default charset, only for this log line.
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
		// Any action other than these three gets no parsing and no callback. callBack is cast to
		// the type matching the action, so a getGiftList caller must pass a GetGiftListCallback;
		// otherwise a ClassCastException is thrown.
		if(actionName.equals(GET_GIFT_LIST_ACTION)) {
			parseGetGiftListResp(ctx, headers, xmlBytes, (GetGiftListCallback)callBack);
		}else if(actionName.equals(SUB_GIFT_ACTION)) {
			parseSubGiftResp(ctx, headers, xmlBytes, (SubGiftCallback) callBack);
		}else if(actionName.equals(GET_SUB_GIFT_LIST_ACTION)) {
			parseGetSubGiftListResp(ctx, headers, xmlBytes, (GetSubGiftListCallback)callBack);
		}
	}
	
	private void parseGetSubGiftListResp(Object ctx, Map headers, byte[] xmlBytes, 
			final GetSubGiftListCallback callback) {
		
		// result and currentGift are fields of the handler, so they persist across the tag events
		// of one reply. A new handler, and with it a new GiftList, is made for each reply.
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			GiftList<Bundle> result = new GiftList<Bundle>();
			Bundle currentGift = null;
			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if("count".equals(xmlParser.getName())) {
					String text = xmlParser.nextText();
					if(!StringUtil.isEmpty(text)) {
						// Empty count text leaves totalCount unchanged. Non-numeric text throws
						// NumberFormatException out of onStartTag.
						result.totalCount = Integer.parseInt(text);
					}
				}else if("giftSubscriptionList".equals(xmlParser.getName())) {
					// The list exists only once this wrapper tag has started. Gifts that close
					// before it, or in a reply without it, are dropped in onEndTag.
					result.giftList = new ArrayList<Bundle>();
				}else if("giftDetailInfo".equals(xmlParser.getName())) {
					// Each giftDetailInfo start begins a fresh Bundle, and the field tags below
					// write into it. They rely on this tag having come first, otherwise
					// currentGift is null.
					currentGift = new Bundle();
				}else if("giftID".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftId.name(), xmlParser.nextText());
				}else if("giftName".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftName.name(), xmlParser.nextText());
				}else if("giftBriefDesc".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.briefDesc.name(), xmlParser.nextText());
				}else if("giftDesc".equals(xmlParser.getName())) {
					// This reply calls the description giftDesc and the icon icon, while the
					// gift-list reply uses detailDesc and iconUrl; both end up under the same
					// Bundle keys.
					currentGift.putString(GiftInfoBundleEnum.detailDesc.name(), xmlParser.nextText());
				}else if("expireTime".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.expireTime.name(), xmlParser.nextText());
				}else if("icon".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.iconURL.name(), xmlParser.nextText());
				}else if("contentCode".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.appID.name(), xmlParser.nextText());
				}else if("giftCode".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftCode.name(), xmlParser.nextText());
				}
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parserGetSubGiftListResult | onInterfaceSuccess");
				// Delivers result as gathered; if no giftSubscriptionList tag appeared, its
				// giftList was never assigned here.
				callback.getSubGiftListSuccess(result);
			}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int resultCode, String message) {
				Logger.e(TAG, "parserGetSubGiftListResult | onCommonInterfaceError");
				callback.getSubGiftListFailed();
				return true;
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser xmlParser, int resultCode, String message) {
				Logger.e(TAG, "parserGetSubGiftListResult | onInterfaceError");
				callback.getSubGiftListFailed();
			}
			
			@Override
			public void onGetResultCode(int code) {
				
			}
			
			@Override
			public void onEndTag(KXmlParser xmlParser, String tagName) {
				// A gift joins the list when its giftDetailInfo closes, after nextText in
				// onStartTag has read all of its fields.
				if ("giftDetailInfo".equals(xmlParser.getName())) {
					if (result.giftList != null) {
						// subscribed gifts are always marked as used
						currentGift.putInt(GiftInfoBundleEnum.isUsed.name(), 1);
						result.giftList.add(currentGift);
					}
				}
			}
			
			@Override
			public void onParseXmlError() {
				Logger.d(TAG, "parserGetSubGiftListResult | onParseXmlError");
				callback.getSubGiftListFailed();
			}
		});
	}
	
	private void parseGetGiftListResp(Object ctx, Map headers, byte[] xmlBytes,
			final GetGiftListCallback callback) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			
			GiftList<Bundle> result = new GiftList<Bundle>();
			Bundle currentGift = null;
			
			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if("count".equals(xmlParser.getName())) {
					String text = xmlParser.nextText();
					if(!StringUtil.isEmpty(text)) {
						result.totalCount = Integer.parseInt(text);
					}
				}else if("giftList".equals(xmlParser.getName())) {
					// Has the same shape as the subscribed list, but the wrapper tag is giftList
					// and each gift is a giftInfo.
					result.giftList = new ArrayList<Bundle>();
				}else if("giftInfo".equals(xmlParser.getName())) {
					currentGift = new Bundle();
				}else if("giftID".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftId.name(), xmlParser.nextText());
				}else if("giftName".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftName.name(), xmlParser.nextText());
				}else if("giftBriefDesc".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.briefDesc.name(), xmlParser.nextText());
				}else if("detailDesc".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.detailDesc.name(), xmlParser.nextText());
				}else if("expireTime".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.expireTime.name(), xmlParser.nextText());
				}else if("iconUrl".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.iconURL.name(), xmlParser.nextText());
				}else if("contentCode".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.appID.name(), xmlParser.nextText());
				}else if("isUsed".equals(xmlParser.getName())) {
					String text = xmlParser.nextText();
					if(!StringUtil.isEmpty(text)) {
						currentGift.putInt(GiftInfoBundleEnum.isUsed.name(), Integer.parseInt(text));
					}
				}else if("giftCode".equals(xmlParser.getName())) {
					currentGift.putString(GiftInfoBundleEnum.giftCode.name(), xmlParser.nextText());
				}
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parserGetGiftListResult | onInterfaceSuccess");
				callback.getGiftListSuccess(result);
			}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int resultCode, String message) {
				Logger.e(TAG, "parserGetGiftListResult | onCommonInterfaceError");
				callback.getGiftListFailed();
				return true;
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser xmlParser, int resultCode, String message) {
				Logger.e(TAG, "parserGetGiftListResult | onInterfaceError");
				callback.getGiftListFailed();
			}
			
			@Override
			public void onGetResultCode(int code) {
				
			}
			
			@Override
			public void onEndTag(KXmlParser xmlParser, String tagName) {
				// Unlike the subscribed list, isUsed here comes only from the reply's own isUsed
				// tag.
				if ("giftInfo".equals(xmlParser.getName())) {
					if (result.giftList != null) {
						result.giftList.add(currentGift);
					}
				}
			}
			
			@Override
			public void onParseXmlError() {
				Logger.e(TAG, "parserGetGiftListResult | onParseXmlError");
				callback.getGiftListFailed();
			}
		});
	}
	
	private void parseSubGiftResp(Object ctx, Map headers, byte[] xmlBytes,
			final SubGiftCallback callback) {
		parseRespXml(ctx, xmlBytes, new IParseRespXmlCallBack() {
			
			// Stays null if the reply has no giftCode tag, and subGiftSuccess then receives null.
			String giftCode = null;
			
			@Override
			public void onStartTag(KXmlParser xmlParser, String tagName) throws IOException, XmlPullParserException {
				if ("giftCode".equals(xmlParser.getName())) {
					giftCode = xmlParser.nextText();
				}
			}
			
			@Override
			public void onInterfaceSuccess(Object ctx) {
				Logger.d(TAG, "parserSubGiftResult | onInterfaceSuccess");
				callback.subGiftSuccess(giftCode);
			}
			
			@Override
			public boolean onCommonInterfaceError(Object ctx,
					int resultCode, String message) {
				Logger.e(TAG, "parserSubGiftResult | onCommonInterfaceError");
				callback.subGiftFailed();
				return true;
			}
			
			@Override
			public void onInterfaceError(Object ctx, KXmlParser xmlParser, int resultCode, String message) {
				Logger.e(TAG, "parserSubGiftResult | onInterfaceError, resultCode=" + resultCode);
				// 9909: not a VIP, 9910: already subscribed, 9911: gift used out
				if (resultCode == 9909) {
					callback.onNotVIP();
				}else if (resultCode == 9910) {
					callback.onRepeated();
				}else if (resultCode == 9911) {
					callback.onUsedOut();
				}else {
					callback.subGiftFailed();
				}
			}
			
			@Override
			public void onGetResultCode(int code) {
				
			}
			
			@Override
			public void onEndTag(KXmlParser xmlParser, String tagName) {
				
			}
			
			@Override
			public void onParseXmlError() {
				Logger.e(TAG, "parserSubGiftResult | onParseXmlError");
				callback.subGiftFailed();
			}
			
		});
	}

	@Override
	public void getGiftList(String token, int pageNo, int pageSize,
			int queryType, String contentCode, IRequestCallBack callBack) {
		// Builds, for example, token=t1&pageNo=1&pageSize=20&queryType=0&appID=c9. Values are
		// appended as given, so a null contentCode becomes the text null.
		StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&pageNo=").append(pageNo);
        params.append("&pageSize=").append(pageSize);
        params.append("&queryType=").append(queryType);
        params.append("&appID=").append(contentCode);
        // GET_GIFT_LIST_ACTION selects the gift-list branch of parseInterfaceRespXml, so the
        // callBack given here should be a GetGiftListCallback.
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GIFT_LIST_ACTION, 
        		params.toString(), 
        		null, 
        		null, 
        		callBack);
	}
	
	@Override
	public void subGift(String token, String giftID, IRequestCallBack callBack) {
		// Sends, for example, token=t1&giftID=g7. The reply's giftCode or result code decides
		// which SubGiftCallback method runs.
		StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&giftID=").append(giftID);
        sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SUB_GIFT_ACTION, 
        		params.toString(), 
        		null, 
        		null, 
        		callBack);
	}

	@Override
	public void getSubGiftList(String token, int pageNo, int pageSize,
			IRequestCallBack callBack) {
		// Unlike getGiftList, this request carries no queryType or appID.
		StringBuffer params = new StringBuffer();
        params.append("token=").append(token);
        params.append("&pageNo=").append(pageNo);
        params.append("&pageSize=").append(pageSize);
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_SUB_GIFT_LIST_ACTION, 
        		params.toString(), 
        		null, 
        		null, 
        		callBack);
	}
}
