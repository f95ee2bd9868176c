package com.sdk.commplatform.dynamic.android.partner.impl;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.FacadeResultCode;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultKey;
import com.sdk.commplatform.dynamic.android.partner.factory.PartnerSDKFactory;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Runs an ApiType on the partner SDK of a provider and reports the result to the listener as JSON
 * text with the keys resultCode, userId, token, accountName, nickname, uid, portrait and miguObj
 * (those present in the SDK's result).
 */
public class PartnerSDKFacadeImpl implements PartnerSDKFacade {
	private static final String TAG = "PartnerSDKFacadeImpl";

	private static PartnerSDKFacadeImpl instance;

	/** Result map key of the SDK and the JSON key it is reported under, in pairs. */
	private static final String[][] RESULT_KEYS = {
			{ ResultKey.RESULT_CODE_KEY, "resultCode" },
			{ ResultKey.HWID_SDK_USERID, "userId" },
			{ ResultKey.HWID_SDK_TOKEN, "token" },
			{ ResultKey.HWID_SDK_ACCOUNT_NAME, "accountName" },
			{ ResultKey.HWID_SDK_PROFILE_NICKNAME, "nickname" },
			{ ResultKey.HWID_SDK_PROFILE_UID, "uid" },
			{ ResultKey.HWID_SDK_PROFILE_PORTRAIT, "portrait" },
			{ ResultKey.MIGU_RESULT_OBJ, "miguObj" },
			{ ResultKey.FACEBOOK_USERID_KEY, "userId" },
			{ ResultKey.FACEBOOK_TOKEN_KEY, "token" } };

	private PartnerSDKFacadeImpl() {
	}

	/**
	 * The facade keeps no context; the parameter is there for callers that hold one.
	 */
	public static synchronized PartnerSDKFacade getInstance(Context context) {
		if (instance == null) {
			instance = new PartnerSDKFacadeImpl();
		}
		return instance;
	}

	/**
	 * A provider whose SDK is not available gets RESULT_PARTNER_SDK_NOT_FOUND, an unknown apiType
	 * RESULT_API_TYPE_UNSUPPORT. Calls without an SDK callback report RESULT_SUCCESS once the SDK
	 * returns; calls with one report what the SDK passes to it.
	 */
	@Override
	public void invokeAPI(int apiType, String providerId, Map<String, Object> params,
			OnInvokeAPIListener onInvokeListener) {
		Logger.d(TAG, "invokeAPI apiType = " + apiType + ", providerId = " + providerId);
		PartnerSDK sdk = PartnerSDKFactory.getSDKByProviderId(providerId);
		if (sdk == null) {
			Logger.w(TAG, "invokeAPI | partner sdk not found, providerId = " + providerId);
			notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_PARTNER_SDK_NOT_FOUND);
			return;
		}

		PartnerSDKCallback callback = new ResultCallback(apiType, onInvokeListener);

		try {
			switch (apiType) {
			case ApiType.INIT:
				sdk.setParams(params);
				sdk.init(params, callback);
				break;
			case ApiType.DIRECT_PAY:
				sdk.directPay(params, callback);
				break;
			case ApiType.IS_EXIST:
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_PARTNER_SDK_IS_FOUND);
				break;
			case ApiType.FACEBOOK_LOGIN:
				sdk.facebookLogin(params, callback);
				break;
			case ApiType.FACEBOOK_LOGOUT:
				sdk.facebookLogout(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.FACEBOOK_ONACTIVITYRESULT:
				sdk.facebookOnActivityResult(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.HWID_LOGIN:
				sdk.hwidSDKLogin(params, callback);
				break;
			case ApiType.HWID_GETPROFILE:
				sdk.hwidSDKGetUserInfo(params, callback);
				break;
			case ApiType.HWID_CLEAR_ACCOUNT_DATA:
				sdk.hwidSDKClearAccountData(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SUBMIT_EVENT:
				sdk.submitEvent(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SET_DIMENSION:
				sdk.setCustomDimension(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SUBMIT_EXCEPTION:
				sdk.submitCaughtException(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SET_USERID:
				sdk.setUserId(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SUBMIT_PAY_EVENT:
				sdk.submitPayEvent(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SUBMIT_SCREEN:
				sdk.submitScreen(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SET_CUSTOM_METRIC:
				sdk.setCustomMetric(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			case ApiType.SET_UPLOAD_PARAM:
				sdk.setParams(params);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_SUCCESS);
				break;
			default:
				Logger.w(TAG, "invokeAPI | unsupported apiType = " + apiType);
				notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_API_TYPE_UNSUPPORT);
				break;
			}
		} catch (RuntimeException e) {
			Logger.e(TAG, "invokeAPI | apiType = " + apiType + ", e = " + e.getMessage());
			notifyCode(onInvokeListener, apiType, FacadeResultCode.RESULT_UNKNOWN_ERROR);
		}
	}

	private static void notifyCode(OnInvokeAPIListener listener, int apiType, String resultCode) {
		if (listener == null) {
			return;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("resultCode", resultCode);
		} catch (JSONException e) {
			Logger.e(TAG, "notifyCode | " + e.getMessage());
		}
		listener.onResult(apiType, resultCode, json.toString());
	}

	/**
	 * A null result map is reported as RESULT_UNKNOWN_ERROR. A map without a result code gives
	 * JSON without resultCode and an empty code.
	 */
	private static void notifyResult(OnInvokeAPIListener listener, int apiType, Map<String, Object> result) {
		if (listener == null) {
			return;
		}
		if (result == null) {
			notifyCode(listener, apiType, FacadeResultCode.RESULT_UNKNOWN_ERROR);
			return;
		}
		JSONObject json = new JSONObject();
		for (String[] pair : RESULT_KEYS) {
			Object value = result.get(pair[0]);
			if (value != null) {
				try {
					json.put(pair[1], String.valueOf(value));
				} catch (JSONException e) {
					Logger.e(TAG, "notifyResult | " + e.getMessage());
				}
			}
		}
		Object code = result.get(ResultKey.RESULT_CODE_KEY);
		listener.onResult(apiType, code == null ? "" : String.valueOf(code), json.toString());
	}

	/**
	 * Hands an SDK result to the listener of one invokeAPI call.
	 */
	private static class ResultCallback implements PartnerSDKCallback {
		private final int apiType;
		private final OnInvokeAPIListener listener;

		ResultCallback(int apiType, OnInvokeAPIListener listener) {
			this.apiType = apiType;
			this.listener = listener;
		}

		@Override
		public void onResult(Map<String, Object> result) {
			notifyResult(listener, apiType, result);
		}
	}
}
