/*
 * Stand-in for the carrier billing SDKs (WO "xwkj", MM "ydmm", Migu "migu") that the partner SDK
 * factory loads by name: the subclasses in dynamic/android/partner are those names.
 */
package com.sdk.commplatform.stub;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultKey;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A carrier billing service that bills nobody: a direct pay of an order answers unpaid
 * (ResultCode.RESULT_CANCEL) unless a test has called {@link #setPaid} for that order id
 * (ParamKey.DIRECT_PAY_ORDERID); then it answers the carrier's success code. Init succeeds; the
 * other partner calls do nothing.
 */
public abstract class CarrierBilling extends PartnerSDKStandIn {
	private static final Set<String> PAID = new HashSet<String>();

	/** The carrier bills this order when it is next paid. */
	public static synchronized void setPaid(String orderId) {
		PAID.add(orderId);
	}

	/** Forgets every order set paid. */
	public static synchronized void reset() {
		PAID.clear();
	}

	private static synchronized boolean isPaid(Object orderId) {
		return PAID.contains(orderId);
	}

	/** The result code this carrier answers for a paid order. */
	protected String paidCode() {
		return ResultCode.RESULT_SUCCESS;
	}

	private static void answer(PartnerSDKCallback callback, String code) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put(ResultKey.RESULT_CODE_KEY, code);
		callback.onResult(result);
	}

	@Override
	public void init(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		answer(sdkCallback, ResultCode.RESULT_SUCCESS);
	}

	@Override
	public void directPay(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		answer(sdkCallback, isPaid(params.get(ParamKey.DIRECT_PAY_ORDERID)) ? paidCode() : ResultCode.RESULT_CANCEL);
	}
}
