/*
 * Reads the active connection from ConnectivityManager and reports it as a type constant, a label
 * from the NETWORKTYPE_ set, or a Wi-Fi signal level. To label mobile data, it checks the default
 * proxy host first and the telephony network type second; Wi-Fi strength is computed only when the
 * active network is Wi-Fi.
 */
package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	public static final String NETWORKTYPE_INVALID = "INVALID";
	public static final String NETWORKTYPE_WAP = "WAP";
	public static final String NETWORKTYPE_2G = "2G";
	public static final String NETWORKTYPE_3G = "3G";
	public static final String NETWORKTYPE_WIFI = "WIFI";

	private static int getWifiSignalLevel(Context context) {
		int nLevel = -1;
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		// A null BSSID means no access point is associated, so -1 is returned; otherwise the level
		// is in the range 0 to 4, because five levels are requested.
		if (wifiInfo == null || wifiInfo.getBSSID() == null) {
			return nLevel;
		}

		nLevel = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
		return nLevel;
	}

	private static boolean is3GNetwork(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return true;
		// Any network type not listed, LTE among them, falls here, so getNetworkTypeName labels it
		// 2G.
		default:
			return false;
		}
	}

	public static int getNetworkType(Context context) {
		// -1 stands for no context or no active network; otherwise the value is a
		// ConnectivityManager TYPE_ constant.
		int nType = -1;
		if (context == null) {
			return nType;
		}

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			nType = info.getType();
		}
		return nType;
	}

	public static String getNetworkTypeName(Context context) {
		String name = NETWORKTYPE_INVALID;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			int nType = info.getType();
			if (nType == ConnectivityManager.TYPE_WIFI) {
				name = NETWORKTYPE_WIFI;
			} else if (nType == ConnectivityManager.TYPE_MOBILE) {
				// A non-empty default proxy host makes mobile data WAP regardless of the radio
				// type; network types other than Wi-Fi and mobile stay INVALID.
				String proxyHost = Proxy.getDefaultHost();
				if (StringUtil.isEmpty(proxyHost)) {// 无代理
					boolean is3G = is3GNetwork(context);
					name = is3G ? NETWORKTYPE_3G : NETWORKTYPE_2G;
				} else {
					// 需要代理
					name = NETWORKTYPE_WAP;
				}
			}
		}
		return name;
	}

	public static String getWifiStrength(Context context) {
		String strength = null;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Returns null, not a number string, when the active network is absent or not Wi-Fi; a
		// Wi-Fi network with no BSSID gives -1.
		if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
			return strength;
		}

		int nLevel = getWifiSignalLevel(context);
		strength = String.valueOf(nLevel);
		return strength;
	}
}
