/*
 * Stand-in for the "edata" partner module (the eData report service) that PartnerSDKFactory
 * loads by name. Events are queued in memory; handing it parameters again once it is initialised
 * (DataReportUtils.runReportImmediately) counts as an upload and empties the queue.
 * Nothing leaves the process.
 */
package com.sdk.commplatform.dynamic.android.partner.edata;

import com.sdk.commplatform.dynamic.android.partner.PartnerSDK;
import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDataSdkProxy implements PartnerSDK {
	private Map<String, Object> initParams;
	private final List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>();
	private int uploads;

	@Override
	public boolean isFound() {
		return true;
	}

	@Override
	public synchronized void setParams(Map<String, Object> params) {
		if (initParams == null) {
			return;
		}
		uploads++;
		pending.clear();
	}

	@Override
	public synchronized void init(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		initParams = new HashMap<String, Object>(params);
	}

	/** The parameters of the last init, null before one. */
	public synchronized Map<String, Object> getInitParams() {
		return initParams;
	}

	public synchronized int getUploadCount() {
		return uploads;
	}

	private synchronized void queue(Map<String, Object> params) {
		if (initParams != null) {
			pending.add(new HashMap<String, Object>(params));
		}
	}

	@Override
	public void submitEvent(Map<String, Object> params) {
		queue(params);
	}

	@Override
	public void submitPayEvent(Map<String, Object> params) {
		queue(params);
	}

	@Override
	public void submitCaughtException(Map<String, Object> params) {
		queue(params);
	}

	@Override
	public void setCustomDimension(Map<String, Object> params) {
	}

	@Override
	public void setCustomMetric(Map<String, Object> params) {
	}

	@Override
	public void setUserId(Map<String, Object> params) {
	}

	@Override
	public void submitScreen(Map<String, Object> params) {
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
}
