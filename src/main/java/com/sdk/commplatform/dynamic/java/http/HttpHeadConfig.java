/*
 * Builds the common header map that AbstractHttpAdapter puts on every portal request. Each value
 * is read again on every call, from the locale, device settings and services, SDK preferences and
 * config, or native helpers. Getters that check the platform context return empty text, or 0 for
 * density, when there is none. The security value is made by native code from the login account,
 * the timestamp and the request path, so it must use the same timestamp that is sent with it.
 */
package com.sdk.commplatform.dynamic.java.http;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSettings;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @desc 门户请求的公共请求头，取值来自设备、SDK偏好设置和JNI
 */
public final class HttpHeadConfig {
	private static final String PROTOCOL_VERSION = "1.0";
	/** 用户跟踪开关，"1"开启 */
	private static String trace = "0";

	private HttpHeadConfig() {
	}

	private static Context context() {
		return Commplatform.getmContext();
	}

	/**
	 * @return the headers sent with every portal request to path (the URL path from /tpf/ on)
	 */
	public static Map<String, String> getHttpHead(String path) {
		// A new map is built on each call, so a caller may change the returned map without
		// affecting later requests.
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Langue", HttpHeadConfig.getLangue());
		headers.put("deviceID", HttpHeadConfig.getDeviceID());
		// The timestamp is read once so the security value and the timestamp header use the same
		// time.
		String timeStr = HttpHeadConfig.getUTCTimestamp();
		headers.put("security", HttpHeadConfig.getSecurity(path, timeStr));
		headers.put("timestamp", timeStr);
		headers.put("userType", HttpHeadConfig.getUserType());
		headers.put("x-hw-ua", HttpHeadConfig.getX_hw_ua());
		headers.put("x-hw-user-id", HttpHeadConfig.getX_hw_user_id());
		headers.put("x-hw-dev-identifier", HttpHeadConfig.getX_hw_dev_identifier());
		headers.put("x-hw-project", HttpHeadConfig.getX_hw_project());
		headers.put("x-hw-subproject", HttpHeadConfig.getX_hw_subproject());
		headers.put("x-hw-resolution", HttpHeadConfig.getX_hw_resolution());
		// Advertises gzip support; AbstractHttpAdapter unwraps the reply when its Content-Encoding
		// is gzip.
		headers.put("Accept-Encoding", "gzip");
		headers.put("x-hw-chnl", HttpHeadConfig.getChannel());
		// Density is a float, so it is sent as text such as "2.0", or "0.0" when there is no
		// context.
		headers.put("x-hw-density", String.valueOf(HttpHeadConfig.getX_hw_density()));
		headers.put("x-hw-protocol-version",HttpHeadConfig.getX_hw_protocol_version());
		headers.put("x-hw-trace", HttpHeadConfig.getX_hw_trace());
		headers.put("x-hw-mnc-mcc", HttpHeadConfig.getX_hw_mnc_mcc());
		headers.put("x-hw-country", HttpHeadConfig.getX_hw_country());
		headers.put("x-authToken", HttpHeadConfig.getX_authToken());
		headers.put("x-hw-appId",HttpHeadConfig.getX_hw_appId());
		// Carries the same value as deviceID and x-hw-dev-identifier, because all three come from
		// getDeviceID.
		headers.put("x-hw-imei", HttpHeadConfig.getX_hw_imei());
		return headers;
	}

	public static String getLangue() {
		// Only the language code, such as "en", is sent; the country goes in x-hw-country.
		return Locale.getDefault().getLanguage();
	}

	public static String getDeviceID() {
		Context context = context();
		String id = context == null ? null
				: Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A missing context or a null ANDROID_ID both give empty text, so the header is still set.
		return id == null ? "" : id;
	}

	public static String getUTCTimestamp() {
		// UTC with 14 digits, from year to second, so the value does not depend on the device time
		// zone.
		return TimeTools.getUTCTime("yyyyMMddHHmmss");
	}

	/**
	 * @return the request signature that the native library makes for path and timestamp
	 */
	public static String getSecurity(String path, String timestamp) {
		// Without a context the native call is skipped and the header is empty.
		return context() == null ? "" : JniUtilsWrapper.getSdkSecurity(getX_hw_user_id(), timestamp, path);
	}

	public static String getUserType() {
		return "0";
	}

	public static String getX_hw_ua() {
		return android.os.Build.MODEL;
	}

	public static String getX_hw_user_id() {
		return SDKSharePreference.getLoginAccount(context());
	}

	public static String getX_hw_dev_identifier() {
		return getDeviceID();
	}

	public static String getX_hw_project() {
		return SDKConfig.getInstance().getProjectID();
	}

	public static String getX_hw_subproject() {
		Context context = context();
		return context == null ? "" : context.getPackageName();
	}

	public static String getX_hw_resolution() {
		Context context = context();
		if (context == null) {
			return "";
		}
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Sent as width*height in pixels, for example "1080*1920".
		return metrics.widthPixels + "*" + metrics.heightPixels;
	}

	public static String getChannel() {
		return SDKSettings.get("channel");
	}

	public static float getX_hw_density() {
		Context context = context();
		return context == null ? 0 : context.getResources().getDisplayMetrics().density;
	}

	public static String getX_hw_protocol_version() {
		return PROTOCOL_VERSION;
	}

	public static String getX_hw_trace() {
		return trace;
	}

	public static void setX_hw_trace(String value) {
		trace = value;
	}

	public static String getX_hw_mnc_mcc() {
		Context context = context();
		TelephonyManager manager = context == null ? null
				: (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getNetworkOperator gives the MCC followed by the MNC as digits. It can be empty, for
		// example when no network is registered.
		return manager == null ? "" : manager.getNetworkOperator();
	}

	public static String getX_hw_country() {
		return Locale.getDefault().getCountry();
	}

	public static String getX_authToken() {
		Context context = context();
		// The native side is pointed at the SDK's database folder for this context to obtain the
		// token.
		return context == null ? "" : JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(context));
	}

	public static String getX_hw_appId() {
		return SDKSharePreference.getInitAppID(context());
	}

	public static String getX_hw_imei() {
		return getDeviceID();
	}
}
