/*
 * Stand-in for the HWID account sign-in SDK (provider "hwidsdk"): see the class comment.
 */
package com.sdk.commplatform.dynamic.android.partner.hwidsdk;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultKey;
import com.sdk.commplatform.stub.PartnerSDKStandIn;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the HWID account sign-in SDK, the provider PartnerSDKFactory loads for "hwidsdk".
 * It signs in the one account a run gives it with {@link #signIn} and answers login and profile
 * for that account; with no account given, or after {@link #signOut} or a clear of the account
 * data, both answer "not signed in" (000199), and after {@link #cancel} "cancelled" (000302).
 * Everything else a partner SDK offers does nothing.
 */
public class HwidSDKProxy extends PartnerSDKStandIn {
	private static String userId;
	private static String token;
	private static String accountName;
	private static String nickName;
	private static String refusal = ResultCode.RESULT_UNKNOWN_ERROR;

	/** Signs the account in: its user id, the sign-in token the portal accepts, its name. */
	public static synchronized void signIn(String accountUserId, String signInToken, String name,
			String nick) {
		userId = accountUserId;
		token = signInToken;
		accountName = name;
		nickName = nick;
	}

	public static synchronized void signOut() {
		userId = null;
		refusal = ResultCode.RESULT_UNKNOWN_ERROR;
	}

	/** The user closes the sign-in: no account, and the answer is "cancelled". */
	public static synchronized void cancel() {
		userId = null;
		refusal = ResultCode.RESULT_CANCEL;
	}

	private static synchronized Map<String, Object> answer(boolean profile) {
		Map<String, Object> result = new HashMap<String, Object>();
		if (userId == null) {
			result.put(ResultKey.RESULT_CODE_KEY, refusal);
			return result;
		}
		result.put(ResultKey.RESULT_CODE_KEY, ResultCode.RESULT_SUCCESS);
		result.put(ResultKey.HWID_SDK_ACCOUNT_NAME, accountName);
		if (profile) {
			result.put(ResultKey.HWID_SDK_PROFILE_UID, userId);
			result.put(ResultKey.HWID_SDK_PROFILE_NICKNAME, nickName);
			result.put(ResultKey.HWID_SDK_PROFILE_PORTRAIT, "");
		} else {
			result.put(ResultKey.HWID_SDK_USERID, userId);
			result.put(ResultKey.HWID_SDK_TOKEN, token);
		}
		return result;
	}

	@Override
	public void hwidSDKLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		sdkCallback.onResult(answer(false));
	}

	@Override
	public void hwidSDKGetUserInfo(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		sdkCallback.onResult(answer(true));
	}

	@Override
	public void hwidSDKClearAccountData(Map<String, Object> params) {
		signOut();
	}
}
