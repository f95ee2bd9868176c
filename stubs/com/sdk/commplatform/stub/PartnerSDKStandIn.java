/*
 * Base of the partner SDK stand-ins: a found SDK whose every call does nothing, so that each
 * stand-in writes only the calls it answers.
 */
package com.sdk.commplatform.stub;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.Map;

public abstract class PartnerSDKStandIn implements PartnerSDK {
	@Override
	public boolean isFound() {
		return true;
	}

	@Override
	public void setParams(Map<String, Object> params) {
	}

	@Override
	public void init(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
	}

	@Override
	public void directPay(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
	}

	@Override
	public void facebookLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
	}

	@Override
	public void facebookLogout(Map<String, Object> params) {
	}

	@Override
	public void facebookOnActivityResult(Map<String, Object> params) {
	}

	@Override
	public void hwidSDKLogin(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
	}

	@Override
	public void hwidSDKClearAccountData(Map<String, Object> params) {
	}

	@Override
	public void hwidSDKGetUserInfo(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
	}

	@Override
	public void submitEvent(Map<String, Object> params) {
	}

	@Override
	public void submitPayEvent(Map<String, Object> params) {
	}

	@Override
	public void setUserId(Map<String, Object> params) {
	}

	@Override
	public void submitCaughtException(Map<String, Object> params) {
	}

	@Override
	public void setCustomDimension(Map<String, Object> params) {
	}

	@Override
	public void setCustomMetric(Map<String, Object> params) {
	}

	@Override
	public void submitScreen(Map<String, Object> params) {
	}
}
