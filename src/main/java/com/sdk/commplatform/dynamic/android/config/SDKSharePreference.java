/*
 * Static getters and setters over the private SharedPreferences file gamesdk_preferences. Each
 * public accessor pairs one key constant with a typed helper. The helpers fetch the preferences
 * through getPreferences on every call, and this class keeps no value of its own. Writes go
 * through apply, so a read right after a set sees the new value while the disk write finishes in
 * the background. Several getters swap a missing value, and some an empty one, for a fallback such
 * as the app.key setting, "5,10,30", "60" or NotLogin. Those values do not prove that anything was
 * stored.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * The SDK's stored state, in one private preferences file of the given context. A null context
 * reads the default and stores nothing.
 */
public class SDKSharePreference {
	private static final String TAG = "SDKSharePreference";

	/**
	 * Renaming this points every accessor at a new, empty file, so all stored state, login data
	 * included, reads back as defaults.
	 */
	private static final String PREFERENCES_NAME = "gamesdk_preferences";

	/**
	 * Each key string is the name on disk, so changing one strands the value already saved under
	 * the old name. A key must also keep one type between its getter and setter, since
	 * SharedPreferences throws ClassCastException when, for example, getInt meets a stored string.
	 */
	private static final String KEY_APP_KEY = "appKey";
	private static final String KEY_INIT_APP_ID = "initAppID";
	private static final String KEY_CLIENT_ID = "clientID";
	private static final String KEY_SP_ID = "spID";
	private static final String KEY_SP_PASSWORD = "spPassword";
	private static final String KEY_HOSTING_URL = "hostingUrl";
	private static final String KEY_PROVIDER_ID = "providerID";
	private static final String KEY_PAY_MODE = "payMode";
	/**
	 * Both interval values are kept as strings, not ints, and this class returns them without
	 * parsing.
	 */
	private static final String KEY_QUERY_INTERVALS = "queryIntervals";
	private static final String KEY_MAX_QUERY_INTERVAL = "maxQueryInterval";
	private static final String KEY_TRACE_TIME = "traceTime";
	private static final String KEY_UN_SUB_VIP_MODEL = "unSubVipModel";
	private static final String KEY_INIT_MSISDN = "initMsisdn";
	private static final String KEY_NONCE = "nonce";
	private static final String KEY_OAUTH_TOKEN = "oAuthToken";
	private static final String KEY_SESSION_ID = "sessionID";
	/**
	 * Holds the int written by setSessionExpires. The expiry that getExpiresTime reads lives under
	 * expiresTime as a long, so the two keys are separate.
	 */
	private static final String KEY_SESSION_EXPIRES = "sessionExpires";
	private static final String KEY_EXPIRES_TIME = "expiresTime";
	private static final String KEY_LOGIN_STATUS = "loginStatus";
	private static final String KEY_LOGIN_ACCOUNT = "loginAccount";
	private static final String KEY_LOGIN_ACCOUNT_TYPE = "loginAccountType";
	private static final String KEY_AUTH_ACCOUNT = "authAccount";
	private static final String KEY_AUTH_SUB_EXPIRE_TIME = "authSubExpireTime";
	private static final String KEY_AUTO_LOGIN_ACCOUNT = "autoLoginAccount";
	private static final String KEY_AUTO_LOGIN_PASSWORD = "autoLoginPassword";
	private static final String KEY_PHONE_NUMBER = "phoneNumber";
	private static final String KEY_HWID_SDK_LOGIN_USER_ID = "hwidSdkLoginUserID";
	private static final String KEY_HWID_SDK_LOGIN_ACCOUNT_NAME = "hwidSdkLoginAccountName";
	private static final String KEY_IS_VIP = "isVip";
	private static final String KEY_VIP_TYPE = "vipType";
	private static final String KEY_VIP_PACKAGE_ID = "vipPackageID";
	private static final String KEY_VIP_PACKAGE_NAME = "vipPackageName";
	private static final String KEY_IS_TRACE = "isTrace";
	private static final String KEY_TRACE_EXPIRES = "traceExpires";
	private static final String KEY_SKU_TIME_STAMP = "skuTimeStamp";
	private static final String KEY_COUNTRY = "country";
	private static final String KEY_IS_FIRST_USE = "isFirstUse";
	private static final String KEY_IS_INIT = "isInit";
	private static final String KEY_IS_NEED_DYNAMIC_FORCE_UPGRADE = "isNeedDynamicForceUpgrade";

	/**
	 * Android returns one shared instance per file name, so calling this on every access does not
	 * reread the file. A null context logs a warning on every call and yields null, which each
	 * helper turns into its default or a skipped write.
	 */
	private static SharedPreferences getPreferences(Context context) {
		if (context == null) {
			Logger.w(TAG, "context is null");
			return null;
		}
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * A null defValue lets a caller tell a key that was never stored from a stored one, as
	 * getAppKey and the interval getters do.
	 */
	private static String getString(Context context, String key, String defValue) {
		SharedPreferences preferences = getPreferences(context);
		if (preferences == null) {
			return defValue;
		}
		return preferences.getString(key, defValue);
	}

	/**
	 * Like the other typed readers, it returns defValue for a null context without touching the
	 * file.
	 */
	private static int getInt(Context context, String key, int defValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences == null ? defValue : preferences.getInt(key, defValue);
	}

	private static long getLong(Context context, String key, long defValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences == null ? defValue : preferences.getLong(key, defValue);
	}

	private static boolean getBoolean(Context context, String key, boolean defValue) {
		SharedPreferences preferences = getPreferences(context);
		return preferences == null ? defValue : preferences.getBoolean(key, defValue);
	}

	/**
	 * Each put helper gets its own editor, so setting two keys makes two separate applies rather
	 * than one atomic change.
	 */
	private static SharedPreferences.Editor edit(Context context) {
		SharedPreferences preferences = getPreferences(context);
		return preferences == null ? null : preferences.edit();
	}

	/**
	 * apply returns at once and reports no disk failure. A null value removes the key, as
	 * SharedPreferences.Editor defines, so a later read gives the getter's default.
	 */
	private static void putString(Context context, String key, String value) {
		SharedPreferences.Editor editor = edit(context);
		if (editor != null) {
			editor.putString(key, value).apply();
		}
	}

	/**
	 * Same pattern as putString: a null context drops the write, with only the warning from
	 * getPreferences.
	 */
	private static void putInt(Context context, String key, int value) {
		SharedPreferences.Editor editor = edit(context);
		if (editor != null) {
			editor.putInt(key, value).apply();
		}
	}

	private static void putLong(Context context, String key, long value) {
		SharedPreferences.Editor editor = edit(context);
		if (editor != null) {
			editor.putLong(key, value).apply();
		}
	}

	private static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences.Editor editor = edit(context);
		if (editor != null) {
			editor.putBoolean(key, value).apply();
		}
	}

	/**
	 * @return app key; the setting app.key until one is stored
	 */
	public static String getAppKey(Context context) {
		// The fallback is used only when no value is stored (never set, removed, or a null
		// context). SDKSettings.get then gives app.key: the System property first, then
		// gamesdk.properties, else "". A stored "" is returned as "" and hides the setting.
		String value = getString(context, KEY_APP_KEY, null);
		return value == null ? SDKSettings.get("app.key") : value;
	}

	/**
	 * Passing null removes the key, so getAppKey goes back to the app.key setting.
	 */
	public static void setAppKey(Context context, String value) {
		putString(context, KEY_APP_KEY, value);
	}

	/**
	 * @return app id of the last server init
	 */
	public static String getInitAppID(Context context) {
		return getString(context, KEY_INIT_APP_ID, "");
	}

	public static void setInitAppID(Context context, String value) {
		putString(context, KEY_INIT_APP_ID, value);
	}

	/**
	 * @return hosting client id from the server init
	 */
	public static String getClientID(Context context) {
		return getString(context, KEY_CLIENT_ID, "");
	}

	public static void setClientID(Context context, String value) {
		putString(context, KEY_CLIENT_ID, value);
	}

	/**
	 * @return hosting SP id from the server init
	 */
	public static String getSpID(Context context) {
		return getString(context, KEY_SP_ID, "");
	}

	public static void setSpID(Context context, String value) {
		putString(context, KEY_SP_ID, value);
	}

	/**
	 * @return hosting SP password from the server init
	 */
	public static String getSpPassword(Context context) {
		return getString(context, KEY_SP_PASSWORD, "");
	}

	public static void setSpPassword(Context context, String value) {
		putString(context, KEY_SP_PASSWORD, value);
	}

	/**
	 * @return hosting base address from the server init
	 */
	public static String getHostingUrl(Context context) {
		return getString(context, KEY_HOSTING_URL, "");
	}

	public static void setHostingUrl(Context context, String value) {
		putString(context, KEY_HOSTING_URL, value);
	}

	/**
	 * @return pay provider id from the server init
	 */
	public static String getProvideId(Context context) {
		return getString(context, KEY_PROVIDER_ID, "");
	}

	public static void setProvideId(Context context, String value) {
		putString(context, KEY_PROVIDER_ID, value);
	}

	/**
	 * @return pay mode from the server init
	 */
	public static int getPayMode(Context context) {
		// Pay mode is 0 when no server init has stored one.
		return getInt(context, KEY_PAY_MODE, 0);
	}

	public static void setPayMode(Context context, int value) {
		putInt(context, KEY_PAY_MODE, value);
	}

	/**
	 * @return comma-separated pay query waits in seconds; "5,10,30" when none is stored
	 */
	public static String getQueryInterval(Context context) {
		// Missing and empty both give the default. A stored "" returns "5,10,30", while a stored
		// "3,x" comes back unchanged, since nothing here checks the format.
		String value = getString(context, KEY_QUERY_INTERVALS, null);
		return value == null || value.length() == 0 ? "5,10,30" : value;
	}

	public static void setQueryInterval(Context context, String value) {
		putString(context, KEY_QUERY_INTERVALS, value);
	}

	/**
	 * @return total pay query time in seconds, as integer text; "60" when none is stored
	 */
	public static String getMaxQueryInterval(Context context) {
		// As above, an absent value or "" gives "60". Any other text, numeric or not, is returned
		// unparsed.
		String value = getString(context, KEY_MAX_QUERY_INTERVAL, null);
		return value == null || value.length() == 0 ? "60" : value;
	}

	public static void setMaxQueryInterval(Context context, String value) {
		putString(context, KEY_MAX_QUERY_INTERVAL, value);
	}

	/**
	 * @return trace period in minutes; 30 when none is stored
	 */
	public static int getTraceTime(Context context) {
		// 30 applies only when the key is absent. A stored 0 comes back as 0, unlike the string
		// getters above, which also replace empty values.
		return getInt(context, KEY_TRACE_TIME, 30);
	}

	public static void setTraceTime(Context context, int value) {
		putInt(context, KEY_TRACE_TIME, value);
	}

	/**
	 * @return VIP cancel check: 1 password, 2 SMS code
	 */
	public static int getUnSubVipModel(Context context) {
		// With nothing stored, this returns 1, the password check.
		return getInt(context, KEY_UN_SUB_VIP_MODEL, 1);
	}

	public static void setUnSubVipModel(Context context, int value) {
		putInt(context, KEY_UN_SUB_VIP_MODEL, value);
	}

	/**
	 * @return phone number from the server init
	 */
	public static String getInitMsisdn(Context context) {
		return getString(context, KEY_INIT_MSISDN, "");
	}

	public static void setInitMsisdn(Context context, String value) {
		putString(context, KEY_INIT_MSISDN, value);
	}

	public static String getNonce(Context context) {
		return getString(context, KEY_NONCE, "");
	}

	public static void setNonce(Context context, String value) {
		putString(context, KEY_NONCE, value);
	}

	public static String getOAuthToken(Context context) {
		return getString(context, KEY_OAUTH_TOKEN, "");
	}

	public static void setOAuthToken(Context context, String value) {
		putString(context, KEY_OAUTH_TOKEN, value);
	}

	public static String getSessionID(Context context) {
		return getString(context, KEY_SESSION_ID, "");
	}

	public static void setSessionID(Context context, String value) {
		putString(context, KEY_SESSION_ID, value);
	}

	public static void setSessionExpires(Context context, int value) {
		putInt(context, KEY_SESSION_EXPIRES, value);
	}

	/**
	 * @return session expiry in ms since the epoch
	 */
	public static long getExpiresTime(Context context) {
		// 0 when unset or for a null context. Read as ms since the epoch, that is a moment long
		// past.
		return getLong(context, KEY_EXPIRES_TIME, 0L);
	}

	/**
	 * The value must stay a long, because getExpiresTime reads this key with getLong.
	 */
	public static void setExpiresTime(Context context, long value) {
		putLong(context, KEY_EXPIRES_TIME, value);
	}

	/**
	 * @return a LoginStatus name, never null
	 */
	public static String getPreferencesLoginStatus(Context context) {
		// A missing or empty value becomes NotLogin.toString(). Any other text is returned
		// unchecked, even if it matches no LoginStatus constant.
		String value = getString(context, KEY_LOGIN_STATUS, null);
		return value == null || value.length() == 0 ? LoginStatus.NotLogin.toString() : value;
	}

	/**
	 * A null value removes the key, so the next read reports NotLogin.
	 */
	public static void setLoginStatus(Context context, String value) {
		putString(context, KEY_LOGIN_STATUS, value);
	}

	public static String getLoginAccount(Context context) {
		return getString(context, KEY_LOGIN_ACCOUNT, "");
	}

	public static void setLoginAccount(Context context, String value) {
		putString(context, KEY_LOGIN_ACCOUNT, value);
	}

	/**
	 * @param value 1 client or subscription, 2 auto, 4 store or HWID
	 */
	public static void setLoginAccountType(Context context, int value) {
		// Stored as an int. Nothing here checks that the value is one of those listed above.
		putInt(context, KEY_LOGIN_ACCOUNT_TYPE, value);
	}

	public static void setAuthAccount(Context context, String value) {
		putString(context, KEY_AUTH_ACCOUNT, value);
	}

	public static void setAuthSubExpireTime(Context context, String value) {
		putString(context, KEY_AUTH_SUB_EXPIRE_TIME, value);
	}

	/**
	 * Calling this and setAutoLoginPassword makes two separate applies, so another thread may
	 * briefly read the new account with the old password.
	 */
	public static void setAutoLoginAccount(Context context, String value) {
		putString(context, KEY_AUTO_LOGIN_ACCOUNT, value);
	}

	public static void setAutoLoginPassword(Context context, String value) {
		putString(context, KEY_AUTO_LOGIN_PASSWORD, value);
	}

	public static String getAutoLoginAccount(Context context) {
		return getString(context, KEY_AUTO_LOGIN_ACCOUNT, "");
	}

	public static String getAutoLoginPassword(Context context) {
		return getString(context, KEY_AUTO_LOGIN_PASSWORD, "");
	}

	public static String getPhoneNumber(Context context) {
		return getString(context, KEY_PHONE_NUMBER, "");
	}

	public static void setPhoneNumber(Context context, String value) {
		putString(context, KEY_PHONE_NUMBER, value);
	}

	public static String getHWIDSDKLoginUserID(Context context) {
		return getString(context, KEY_HWID_SDK_LOGIN_USER_ID, "");
	}

	public static void setHWIDSDKLoginUserID(Context context, String value) {
		putString(context, KEY_HWID_SDK_LOGIN_USER_ID, value);
	}

	public static String getHwidSdkLoginAccountName(Context context) {
		return getString(context, KEY_HWID_SDK_LOGIN_ACCOUNT_NAME, "");
	}

	public static void setHwidSdkLoginAccountName(Context context, String value) {
		putString(context, KEY_HWID_SDK_LOGIN_ACCOUNT_NAME, value);
	}

	/**
	 * 0 when unset or for a null context. It is stored as an int, not a boolean.
	 */
	public static int getIsVip(Context context) {
		return getInt(context, KEY_IS_VIP, 0);
	}

	public static void setIsVIP(Context context, int value) {
		putInt(context, KEY_IS_VIP, value);
	}

	public static int getVipType(Context context) {
		return getInt(context, KEY_VIP_TYPE, 0);
	}

	public static void setVipType(Context context, int value) {
		putInt(context, KEY_VIP_TYPE, value);
	}

	public static String getVipPackageID(Context context) {
		return getString(context, KEY_VIP_PACKAGE_ID, "");
	}

	public static void setVipPackageId(Context context, String value) {
		putString(context, KEY_VIP_PACKAGE_ID, value);
	}

	public static String getVipPackageName(Context context) {
		return getString(context, KEY_VIP_PACKAGE_NAME, "");
	}

	public static void setVipPackageName(Context context, String value) {
		putString(context, KEY_VIP_PACKAGE_NAME, value);
	}

	/**
	 * Defaults to false when unset or when the context is null.
	 */
	public static boolean getIsTrace(Context context) {
		return getBoolean(context, KEY_IS_TRACE, false);
	}

	public static void setIsTrace(Context context, boolean value) {
		putBoolean(context, KEY_IS_TRACE, value);
	}

	/**
	 * @return trace expiry in ms since the epoch
	 */
	public static long getTraceExpires(Context context) {
		// 0 when unset, the same default as getExpiresTime.
		return getLong(context, KEY_TRACE_EXPIRES, 0L);
	}

	/**
	 * Kept as a long to match the getLong read in getTraceExpires.
	 */
	public static void setTraceExpires(Context context, long value) {
		putLong(context, KEY_TRACE_EXPIRES, value);
	}

	public static String getSkuTimeStamp(Context context) {
		return getString(context, KEY_SKU_TIME_STAMP, "");
	}

	public static void setSkuTimeStamp(Context context, String value) {
		putString(context, KEY_SKU_TIME_STAMP, value);
	}

	public static void setCountry(Context context, String value) {
		putString(context, KEY_COUNTRY, value);
	}

	/**
	 * @return true until the first page preload has finished
	 */
	public static boolean getIsFirstUse(Context context) {
		// Defaults to true, so a fresh install or a null context reads as first use until
		// setIsFirstUse(false) has been applied.
		return getBoolean(context, KEY_IS_FIRST_USE, true);
	}

	public static void setIsFirstUse(Context context, boolean value) {
		putBoolean(context, KEY_IS_FIRST_USE, value);
	}

	public static void setIsInit(Context context, boolean value) {
		putBoolean(context, KEY_IS_INIT, value);
	}

	public static void setIsNeedDynamicForceUpgrade(Context context, boolean value) {
		putBoolean(context, KEY_IS_NEED_DYNAMIC_FORCE_UPGRADE, value);
	}
}
