package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.java.log.Logger;

@SuppressWarnings("unused")
public class JniUtilsWrapper {
	private static final String TAG = "JniUtilsWrapper";

	/**
	 * get authtoken
	 * @param signature a specified signature
	 * @return authToken string
	 */
	public static String getAuthToken(String signature) {
		// Callers cannot tell this "" fallback from an empty native result.
		String ret = "";
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "getAuthToken" + " jni not init. ");
		} else {
			ret = JniUtils.getAuthToken(signature);
		}
		return ret;
	}

	/**
	 * getIdentify
	 * @param context context handle
	 * @param packageName packagename string
	 * @param currentPackageSignInfo a signature key
	 * @return a string
	 */
	public static String getIdentify(Context context, String packageName,
									 String currentPackageSignInfo) {
		String ret = "";
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "getIdentify" + " jni not init. ");
		} else {
			ret = JniUtils.getIdentify(context, packageName,
					currentPackageSignInfo);
		}
		return ret;
	}

	/**
	 * getSdkSecurity
	 * @param uid uid string
	 * @param timeStemp current timestamp string
	 * @param sign a security sign
	 * @return a security string
	 */
	public static String getSdkSecurity(String uid, String timeStemp,
										String sign) {
		String ret = "";
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "getSdkSecurity" + " jni not init. ");
		} else {
			ret = JniUtils.getSdkSecurity(uid, timeStemp, sign);
		}
		return ret;
	}

	/**
	 * do jni service init
	 * @param context context handle
	 * @param channelID a channel id string
	 * @param appKey  a key string
	 * @param extension extension string
	 * @param packageName packageName string
	 * @param currentPackageSignInfo a sign info string
	 * @param sn serialnumber string
	 * @return native result, -1 if jni is not loaded
	 */
	public static int init(Context context, String channelID, String appKey,
						   String extension, String packageName, String currentPackageSignInfo,
						   String phoneNum, String sn) {
		// -1 is the not-loaded value; any other value comes from the native init.
		int ret = -1;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "init" + " jni not init. ");
		} else {
			ret = JniUtils.init(context, channelID, appKey, extension,
					packageName, currentPackageSignInfo, phoneNum, sn);
		}
		return ret;
	}

	/**
	 * do simple jni service init
	 * @param channelID channel id string
	 * @param appKey a key string
	 * @param extension extension string
	 * @param packageName packageName string
	 * @param currentPackageSignInfo a sign string
	 * @param phoneNum phone number string
	 * @param sn serial number string
	 * @return native result, -1 if jni is not loaded
	 */
	public static int initSimple(String channelID, String appKey,
								 String extension, String packageName, String currentPackageSignInfo,
								 String phoneNum, String sn) {
		// Same -1 fallback as init; no Context is passed to the native initSimple.
		int ret = -1;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "initSimple" + " jni not init. ");
		} else {
			ret = JniUtils.initSimple(channelID, appKey, extension,
					packageName, currentPackageSignInfo, phoneNum, sn);
		}
		return ret;
	}

	/**
	 * Same -1 fallback as init.
	 */
	public static int refreshAuthToken() {
		int ret = -1;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "refreshAuthToken" + " jni not init. ");
		} else {
			ret = JniUtils.refreshAuthToken();
		}
		return ret;
	}

	/**
	 * isSameBaseHash
	 * @param compareHash a string
	 * @return boolean type
	 */
	public static boolean isSameBaseHash(String compareHash) {
		// false here means either no match or library not loaded; callers cannot tell which.
		boolean ret = false;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "isSameBaseHash" + " jni not init. ");
		} else {
			ret = JniUtils.isSameBaseHash(compareHash);
		}
		return ret;
	}

	/**
	 * isSameHash 
	 * @param compareHash a string
	 * @return boolean type value
	 */
	public static boolean isSameHash(String compareHash) {
		boolean ret = false;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "isSameHash" + " jni not init. ");
		} else {
			ret = JniUtils.isSameHash(compareHash);
		}
		return ret;
	}

	/**
	 * isSameHashBefore
	 * @param compareHash a string
	 * @return boolean type
	 */
	public static boolean isSameHashBefore(String compareHash) {
		boolean ret = false;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "isSameHashBefore" + " jni not init. ");
		} else {
			ret = JniUtils.isSameHashBefore(compareHash);
		}
		return ret;
	}

	/**
	 * isSameSdkHash
	 * @param compareHash a specified string
	 * @return boolean type a value as flag
	 */
	public static boolean isSameSdkHash(String compareHash) {
		boolean ret = false;
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "isSameSdkHash" + " jni not init. ");
		} else {
			ret = JniUtils.isSameSdkHash(compareHash);
		}
		return ret;
	}

	/**
	 * loadConfig
	 * @param channelID a channel id string
	 * @param key string
	 * @return string type
	 */
	public static String loadConfig(String channelID, String key) {
		// Returns "" when the library is not loaded; the channel and key are not checked here.
		String ret = "";
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "loadConfig" + " jni not init. ");
		} else {
			ret = JniUtils.loadConfig(channelID, key);
		}
		return ret;
	}

	/**
	 * loadChannelConfig 
	 * @param key a specified string
	 * @return a config info string
	 */
	public static String loadChannelConfig(String key) {
		// Same "" fallback as loadConfig.
		String ret = "";
		if (!JniUtils.isJniInitSuccess()) {
			Logger.w(TAG, "loadChannelConfig" + " jni not init. ");
		} else {
			ret = JniUtils.loadChannelConfig(key);
		}
		return ret;
	}
}
