/*
 * Builds and sends the payment requests (order creation, order status check, direct pay, coin
 * balance, SKU query and SMS code) and routes each reply to a parser for its action. Each request
 * method assembles its parameters, logs them through SafeLog, and calls the inherited sendRequest
 * with the HTTPS portal address and an action path. When a reply arrives, parseInterfaceRespXml
 * picks a parser by that same path and casts the callback to the matching callback type. The path
 * constant therefore ties request, parser and callback together. Several requests add an authToken
 * read through JniUtilsWrapper.
 */
package com.sdk.commplatform.dynamic.java.http.pay;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CheckPaySuccessCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.CreatePayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.DirectPayCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.GetVirtualBalanceCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.QuerySkuDetailCallback;
import com.sdk.commplatform.dynamic.java.http.pay.callback.SendSmsCallback;
import com.sdk.commplatform.dynamic.java.http.pay.data.CreatePayModel;
import com.sdk.commplatform.dynamic.java.http.pay.data.UnipayExtModel;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 支付相关请求接口协议
 */
public class PayHttpAdapter extends AbstractHttpAdapter implements IPayHttpAdapter{
	/**
	 * Log tag for this class; the parsers log under the same text.
	 */
	private static final String TAG = "PayHttpAdapter";

	/** 统一查询SKU详情接口 */
	public static final String SKU_DETAIL_ACTION = "/tpf/i/querySkuList.action";
	
	/**统一下单支付*/
	public static final String UNI_PAY_ACTION = "/tpf/i/pay.action";
	
	/**查询订单支付状态*/
	public static final String GET_ORDER = "/tpf/i/getOrder.action";
		
	/**
	 * Order-creation path, sent by createPayOrder and matched in parseInterfaceRespXml to
	 * parseCreatePay.
	 */
	public static final String CREATE_ORDER = "/tpf/i/createPay.action";
	//异步支付接口
	public static final String UNI_PAYASYN_ACTION = "/tpf/i/payasyn.action";
	
	/** 统一下单支付请求 */
	public static final String UNI_PAY_EXT_ACTION = "/tpf/i/directPay.action";

	/** 统一获取金币余额*/
	public static final String GET_GAME_COIN_BALABCE = "/tpf/i/getGameCoinBalance.action";
	
	/** 统一购买金币*/
	public static final String BUY_GAME_COIN_ACTION = "/tpf/i/buyGameCoin.action";
	
	/** 直接支付确认*/
	public static final String CONFIRM_PAY = "confirmPay";
	
	/** 直接支付确认成功*/
	public static final String CONFIRM_PAY_SUCCESS = "confirmPaySuccess";
	
	/** 直接支付确认失败*/
	public static final String CONFIRM_PAY_FAILED = "confirmPayFailed";

	/** 直接支付发送短信验证码 */
	public static final String SEND_SMS_ACTION = "/tpf/i/sendSmsVerifyCode.action";
	
	// 检查订单支付结果返回xml解析
	private void parseCheckPaySuccess(Object context, Map headers, byte[] xmlBytes, CheckPaySuccessCallback callback) {
		// Each helper builds a new parser for each reply, so parsed values never leak from one
		// response into the next.
		parseRespXml(context, xmlBytes, new CheckPaySuccessResultParser(this, callback));
	}

	// 创建订单支付结果返回xml解析
	private void parseCreatePay(Object context, Map headers, byte[] xmlBytes, CreatePayCallback callback) {
		parseRespXml(context, xmlBytes, new CreatePayResultParser(this, callback));
	}

	// 统一支付请求返回xml解析
	private void parseDirectPay(Object context, Map headers, byte[] xmlBytes, DirectPayCallback callback) {
		parseRespXml(context, xmlBytes, new DirectPayResultParser(this, callback));
	}

	// 获取金币余额返回xml解析
	private void parseVirtualBalance(Object context, Map headers, byte[] xmlBytes, GetVirtualBalanceCallback callback) {
		parseRespXml(context, xmlBytes, new VirtualBalanceResultParser(this, callback));
	}

	// 获取SKU详情返回xml解析
	private void parseSkuDetail(Object context, Map headers, byte[] xmlBytes, QuerySkuDetailCallback callback) {
		parseRespXml(context, xmlBytes, new SkuDetailResultParser(this, callback));
	}

	// 获取发送短信返回xml解析
	private void parseSendSms(Object context, Map headers, byte[] xmlBytes, SendSmsCallback callback) {
		parseRespXml(context, xmlBytes, new SendSmsResultParser(this, callback));
	}

	/**
	 * 检查订单支付结果
	 */
	@Override
	public void checkPaySuccess(String orderId, String token, String appID, IRequestCallBack callback) {

		// Parameters are joined as a query string in the order token, orderID, appID, authToken,
		// with the values appended as given.
		StringBuffer buffer = new StringBuffer();
		buffer.append("token=").append(token);
		buffer.append("&orderID=").append(orderId);
		buffer.append("&appID=").append(appID);
		// authToken is looked up through JniUtilsWrapper from the JNI database directory of the
		// platform's current context.
		buffer.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
		// The URL_QUERY_STR filter mode matches the query-string format of the text being logged.
		SafeLog.printSafeLog(TAG, "checkPaySuccess param = " + buffer.toString(), FilterMode.URL_QUERY_STR);

		// The query string goes in the parameter slot with no body, and the reply is matched
		// against GET_ORDER in parseInterfaceRespXml.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_ORDER, buffer.toString(), null, null, callback) ;
	}

	/**
	 * appID, token, secret and orderID are always sent as given. Optional text fields are
	 * URL-encoded in UTF-8 and sent only when non-empty. amount, simMsisdn, simCardStatus and
	 * providerID are always included.
	 */
	public void createPayOrder(CreatePayModel model, IRequestCallBack callback) {
		StringBuffer buffer = new StringBuffer();
 
		buffer.append("appID=").append(model.appID);
		buffer.append("&token=").append(model.token);
		buffer.append("&secret=").append(model.secret);
		buffer.append("&orderID=").append(model.orderID);
		
		try {
			// When StringUtil.isEmpty holds, the key is left out entirely rather than sent with an
			// empty value.
			if (!StringUtil.isEmpty(model.goodsID)) {
				buffer.append("&goodsID=").append(URLEncoder.encode(model.goodsID, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.goodsName)) {
				buffer.append("&goodsName=").append(URLEncoder.encode(model.goodsName, "utf-8"));
			}
		
			// Amount is always sent with two decimals and a decimal point, whatever the device
			// locale, e.g. 6 becomes "6.00" and 0.5 becomes "0.50".
			buffer.append("&amount=").append(String.format(Locale.ROOT, "%.2f", model.amount));
		
			if (!StringUtil.isEmpty(model.desc)) {
				buffer.append("&desc=").append(URLEncoder.encode(model.desc, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.currency)) {
				buffer.append("&currency=").append(URLEncoder.encode(model.currency, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.note)) {
				buffer.append("&note=").append(URLEncoder.encode(model.note, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.thirdAppID)) {
				buffer.append("&thirdAppID=").append(URLEncoder.encode(model.thirdAppID, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.thirdAppName)) {
				buffer.append("&thirdAppName=").append(URLEncoder.encode(model.thirdAppName, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.thirdAppPkgname)) {
				buffer.append("&thirdAppPkgname=").append(URLEncoder.encode(model.thirdAppPkgname, "utf-8"));
			}
		
			if (!StringUtil.isEmpty(model.notifyURL)) {
				buffer.append("&notifyURL=").append(URLEncoder.encode(model.notifyURL, "utf-8"));
			}
			
			// simMsisdn is encoded unconditionally, unlike the optional fields above.
			buffer.append("&simMsisdn=").append(URLEncoder.encode(model.simMsisdn, "utf-8"));
			buffer.append("&simCardStatus=").append(model.simCardStatus);
			buffer.append("&providerID=").append(model.providerID);
			
			// iccid and southAppID are optional but, unlike the fields above, are appended without
			// URL encoding.
			if (!StringUtil.isEmpty(model.iccid)) {
				buffer.append("&iccid=").append(model.iccid);
			}
			if (!StringUtil.isEmpty(model.southAppID)) {
				buffer.append("&southAppID=").append(model.southAppID);
			}
		} catch (UnsupportedEncodingException e) {
			Logger.e(TAG, "CreatePay | URLEncoder, UnsupportedEncodingException = " + e.getMessage());
		}
		
		SafeLog.printSafeLog(TAG, "createPay url param = " + buffer.toString(), FilterMode.URL_QUERY_STR);

		// Unlike the other requests, this call passes an extra numeric argument, 60000, to
		// sendRequest.
		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), CREATE_ORDER, buffer.toString(), null, null, 60000, callback);
	}

	@Override
	public void directPay(UnipayExtModel unipayExtModel, IRequestCallBack callback) {
		// A null model sends nothing and invokes no callback, so the caller gets no reply at all.
		if(unipayExtModel != null) {

			// The body is the model's own XML, sent as bytes from String.getBytes, which uses the
			// platform default charset. No query string is passed.
			String xmlString = unipayExtModel.toXML();
			SafeLog.printSafeLog(TAG, "directPay in = " + xmlString, FilterMode.XML);
			sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), UNI_PAY_EXT_ACTION, null, xmlString.getBytes(), null,
				callback);
		}
	}

	@Override
	public void getVirtualBalance(String token, IRequestCallBack callback) {
		StringBuffer buffer = new StringBuffer();
		// appID comes from the stored init app ID in SDKSharePreference rather than from a caller
		// argument.
		buffer.append("token=").append(token);
		buffer.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
		buffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.getInstance().getContext()));
		SafeLog.printSafeLog(TAG, "getVirtualBalance param = " + buffer.toString(), FilterMode.URL_QUERY_STR);

		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), GET_GAME_COIN_BALABCE, buffer.toString(), null, null,
				callback);
	}

	@Override
	protected void parseInterfaceRespXml(Object context, String actionName, Map headers, byte[] xmlBytes,
			IRequestCallBack callback) {
		Logger.d(TAG, "parseInterfaceRespXml actionName = " + actionName);
		Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
		// Dispatches on the action path the request was sent with. The callback must implement the
		// interface matching that path, or the cast throws ClassCastException. An action not
		// listed here is ignored, so no callback fires.
		if (actionName.equals(GET_ORDER)) {
			parseCheckPaySuccess(context, headers, xmlBytes, (CheckPaySuccessCallback) callback);
		} else if (actionName.equals(GET_GAME_COIN_BALABCE)) {
			parseVirtualBalance(context, headers, xmlBytes, (GetVirtualBalanceCallback) callback);
		} else if (actionName.equals(SKU_DETAIL_ACTION)) {
			parseSkuDetail(context, headers, xmlBytes, (QuerySkuDetailCallback) callback);
		} else if (actionName.equals(UNI_PAY_EXT_ACTION)) {
			parseDirectPay(context, headers, xmlBytes, (DirectPayCallback) callback);
		} else if (actionName.equals(SEND_SMS_ACTION)) {
			parseSendSms(context, headers, xmlBytes, (SendSmsCallback) callback);
		}else if (actionName.equals(CREATE_ORDER)) {
			parseCreatePay(context, headers, xmlBytes, (CreatePayCallback) callback);
		}
	}

	// 查询SKU信息
	@Override
	public void querySkuDetail(String appId, String branchVersion, String countryCode, String timestamp,
			IRequestCallBack callback) {

		StringBuffer buffer = new StringBuffer();
		// Parameters go out in the order appID, authToken, timeStamp, country.
		buffer.append("appID=").append(appId);
		buffer.append("&authToken=").append(
				JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.getInstance().getContext())));
		buffer.append("&timeStamp=").append(timestamp);
		buffer.append("&country=").append(countryCode);

		SafeLog.printSafeLog(TAG, "querySkuDetail param = " + buffer.toString(), FilterMode.URL_QUERY_STR);

		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SKU_DETAIL_ACTION, buffer.toString(), null, null,
				callback);
	}

	@Override
	public void sendSms(String action, String msisdn, double amount, IRequestCallBack callback) {
		StringBuffer buffer = new StringBuffer();
		// action is sent as given, and amount is formatted as in createPayOrder, e.g. 1 becomes
		// "1.00".
		buffer.append("action=").append(action);
		buffer.append("&msisdn=").append(msisdn);
		buffer.append("&amount=").append(String.format(Locale.ROOT, "%.2f", amount));
		SafeLog.printSafeLog(TAG, "sendSms param = " + buffer.toString(), FilterMode.URL_QUERY_STR);

		sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), SEND_SMS_ACTION, buffer.toString(), null, null,
				callback);
	}
}
