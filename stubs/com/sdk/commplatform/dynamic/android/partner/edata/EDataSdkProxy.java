/*
 * Stand-in for the "edata" partner module (the eData report service) that PartnerSDKFactory
 * loads by name. Events are queued in memory; handing it parameters again once it is initialised
 * (DataReportUtils.runReportImmediately) counts as an upload and empties the queue.
 * Nothing leaves the process.
 */
package com.sdk.commplatform.dynamic.android.partner.edata;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.stub.PartnerSDKStandIn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EDataSdkProxy extends PartnerSDKStandIn {
	private Map<String, Object> initParams;
	private final List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>();
	private int uploads;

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
}
