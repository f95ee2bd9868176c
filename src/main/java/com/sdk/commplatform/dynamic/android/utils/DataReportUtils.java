package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.FacadeResultCode;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.constant.ProviderId;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics reports, sent through the partner facade to the GA provider and, when its SDK is
 * present, the eData provider. Until initReport has run, reports are only logged.
 */
public class DataReportUtils {
	private static final String TAG = "DataReportUtils";

	/** Custom dimension index of the account type. */
	private static final int DIMENSION_ACCOUNT_TYPE = 1;

	/** Custom dimension index of the network type. */
	private static final int DIMENSION_NETWORK_TYPE = 2;

	/**
	 * True once initReport has found and initialised the eData SDK.
	 */
	public static boolean isEDataOpen = false;

	private static volatile boolean isInited = false;

	private static volatile PartnerSDKFacade facade;

	/** The initReport parameters, handed to the eData SDK again by runReportImmediately. */
	private static volatile Map<String, Object> reportParams;

	private static volatile String accountType;

	private static volatile String networkType;

	/**
	 * Initialises the eData SDK with params (app_key, edata_app_key) plus the context under
	 * gamesdk_activity, and turns reporting on. Account and network types set earlier are sent
	 * now.
	 */
	public static synchronized void initReport(Context context, Map<String, Object> params) {
		if (context == null) {
			Logger.w(TAG, "initReport | context is null");
			return;
		}
		Context appContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
		Map<String, Object> initParams = new HashMap<String, Object>();
		if (params != null) {
			initParams.putAll(params);
		}
		if (!initParams.containsKey(ParamKey.GAMESDK_ACTIVITY)) {
			initParams.put(ParamKey.GAMESDK_ACTIVITY, appContext);
		}

		facade = PartnerSDKFacadeImpl.getInstance(appContext);
		ExistListener existListener = new ExistListener();
		facade.invokeAPI(ApiType.IS_EXIST, ProviderId.EDATA, null, existListener);
		if (existListener.found) {
			facade.invokeAPI(ApiType.INIT, ProviderId.EDATA, initParams, null);
		}
		isEDataOpen = existListener.found;
		reportParams = initParams;
		isInited = true;
		Logger.d(TAG, "initReport | isEDataOpen = " + isEDataOpen);

		if (accountType != null) {
			setDimension(DIMENSION_ACCOUNT_TYPE, accountType);
		}
		if (networkType != null) {
			setDimension(DIMENSION_NETWORK_TYPE, networkType);
		}
	}

	/**
	 * Hands the initReport parameters to the eData SDK again, so that it uploads what it holds.
	 */
	public static void runReportImmediately() {
		if (!isInited || !isEDataOpen) {
			Logger.d(TAG, "runReportImmediately | eData not open");
			return;
		}
		facade.invokeAPI(ApiType.SET_UPLOAD_PARAM, ProviderId.EDATA, reportParams, null);
	}

	public static void submitEvent(String category, String action, String label, long value) {
		if (!isInited) {
			Logger.d(TAG, "submitEvent | not inited: " + category + ", " + action + ", " + label + ", " + value);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.SUBMIT_CATEGORY, category);
		params.put(ParamKey.SUBMIT_ACTION, action);
		params.put(ParamKey.SUBMIT_LABEL, label);
		params.put(ParamKey.SUBMIT_VALUE, Long.valueOf(value));
		send(ApiType.SUBMIT_EVENT, params);
	}

	/**
	 * Reports a call of an SDK interface as an event.
	 * 
	 * @param kind "gameSDKAPI", "backendAPI" or "3rdSDKAPI_..."
	 * @param api the interface called
	 * @param result "success", "fail" or "cancel"
	 * @param period the call's duration in ms
	 */
	public static void submitInterfaceEvent(String kind, String api, String result, long period) {
		submitEvent(kind, api, result, period);
	}

	/**
	 * Reports an operation record to the eData SDK; all values are text.
	 */
	public static void submitOperationEvent(String oprId, String result, String appId, String productId,
			String desc, String period) {
		if (!isInited || !isEDataOpen) {
			Logger.d(TAG, "submitOperationEvent | eData not open: " + oprId + ", " + result + ", " + period);
			return;
		}
		Map<String, String> record = new HashMap<String, String>();
		record.put("oprID", oprId);
		record.put("result", result);
		record.put("appID", appId);
		record.put("productID", productId);
		record.put("desc", desc);
		record.put("period", period);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.SUBMIT_ACTION, oprId);
		params.put(ParamKey.SUBMIT_MAP, record);
		facade.invokeAPI(ApiType.SUBMIT_EVENT, ProviderId.EDATA, params, null);
	}

	/**
	 * Reports a purchase: the event (category, action, label, value) and the product bought.
	 */
	public static void submitPayEvent(String category, String action, String label, double value,
			String productId, String productName, String productCategory, String brand, String variant,
			double price, int quantity, String transactionId, String option) {
		if (!isInited) {
			Logger.d(TAG, "submitPayEvent | not inited: " + category + ", " + action + ", " + label + ", "
					+ transactionId);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.SUBMIT_CATEGORY, category);
		params.put(ParamKey.SUBMIT_ACTION, action);
		params.put(ParamKey.SUBMIT_LABEL, label);
		params.put(ParamKey.SUBMIT_VALUE, Long.valueOf((long) value));
		params.put(ParamKey.SUBMIT_PRODUCT_ID, productId);
		params.put(ParamKey.SUBMIT_PRODUCT_NAME, productName);
		params.put(ParamKey.SUBMIT_PRODUCT_CATEGORY, productCategory);
		params.put(ParamKey.SUBMIT_BRAND, brand);
		params.put(ParamKey.SUBMIT_VARIANT, variant);
		params.put(ParamKey.SUBMIT_PRICE, Double.valueOf(price));
		params.put(ParamKey.SUBMIT_QUANTITY, Integer.valueOf(quantity));
		params.put(ParamKey.SUBMIT_TRANSACTION_ID, transactionId);
		params.put(ParamKey.SUBMIT_OPTION, option);
		send(ApiType.SUBMIT_PAY_EVENT, params);
	}

	public static void submitCaughtException(Context context, Exception exception, Boolean isFatal) {
		if (!isInited) {
			Logger.d(TAG, "submitCaughtException | not inited: " + exception);
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.GAMESDK_ACTIVITY, context);
		params.put(ParamKey.SUBMIT_EXCEPTION, exception);
		params.put(ParamKey.IS_FATAL, isFatal);
		send(ApiType.SUBMIT_EXCEPTION, params);
	}

	/**
	 * @param type the login's account type, e.g. "3rd:HW"; sent as a custom dimension
	 */
	public static void setAccountType(String type) {
		accountType = type;
		if (isInited) {
			setDimension(DIMENSION_ACCOUNT_TYPE, type);
		}
	}

	/**
	 * @param type the current network type; sent as a custom dimension
	 */
	public static void setNetworkType(String type) {
		networkType = type;
		if (isInited) {
			setDimension(DIMENSION_NETWORK_TYPE, type);
		}
	}

	private static void setDimension(int index, String value) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(ParamKey.DIMENSION_ID, Integer.valueOf(index));
		params.put(ParamKey.DIMENSION_VALUE, value);
		facade.invokeAPI(ApiType.SET_DIMENSION, ProviderId.GA, params, null);
	}

	/**
	 * Sends to GA, and to eData when it is open.
	 */
	private static void send(int apiType, Map<String, Object> params) {
		facade.invokeAPI(apiType, ProviderId.GA, params, null);
		if (isEDataOpen) {
			facade.invokeAPI(apiType, ProviderId.EDATA, new HashMap<String, Object>(params), null);
		}
	}

	/**
	 * Records whether the IS_EXIST call found the SDK.
	 */
	private static class ExistListener implements OnInvokeAPIListener {
		boolean found = false;

		@Override
		public void onResult(int apiType, String resultCode, String resultMap) {
			found = FacadeResultCode.RESULT_PARTNER_SDK_IS_FOUND.equals(resultCode);
		}
	}
}
