/*
 * Stand-in for the "ga" partner module that PartnerSDKFactory loads by name: it drives the SDK's
 * RichMobTracker with the Google back end (GoogleTracker, over the Google Analytics stand-in).
 * Only the analytics calls do anything.
 */
package com.sdk.commplatform.dynamic.android.partner.ga;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.callback.PartnerSDKCallback;
import com.sdk.commplatform.dynamic.android.partner.constant.ParamKey;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultCode;
import com.sdk.commplatform.dynamic.android.partner.constant.ResultKey;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobPlatform;
import com.sdk.commplatform.dynamic.android.richmobtracker.RichMobTracker;
import com.sdk.commplatform.stub.PartnerSDKStandIn;

import java.util.HashMap;
import java.util.Map;

public class GASubmitProxy extends PartnerSDKStandIn {

	/** Creates the Google back end for the track id given, with statistics on. */
	@Override
	public void init(Map<String, Object> params, PartnerSDKCallback sdkCallback) {
		Context context = (Context) params.get(ParamKey.GAMESDK_ACTIVITY);
		RichMobTracker.setRichMobTrackerPlatform(context, RichMobPlatform.RichMobPlatFormGoogle,
				(String) params.get(ParamKey.GA_TRACKID));
		RichMobTracker.setStatisticsEnabled(context, true);
		if (sdkCallback != null) {
			Map<String, Object> result = new HashMap<String, Object>();
			result.put(ResultKey.RESULT_CODE_KEY, ResultCode.RESULT_SUCCESS);
			sdkCallback.onResult(result);
		}
	}

	@Override
	public void submitEvent(Map<String, Object> params) {
		RichMobTracker.tagEvent((String) params.get(ParamKey.SUBMIT_CATEGORY), (String) params.get(ParamKey.SUBMIT_ACTION),
				(String) params.get(ParamKey.SUBMIT_LABEL), (Long) params.get(ParamKey.SUBMIT_VALUE));
	}

	@Override
	public void submitPayEvent(Map<String, Object> params) {
		RichMobTracker.tagTransaction((String) params.get(ParamKey.SUBMIT_PRODUCT_ID),
				(String) params.get(ParamKey.SUBMIT_PRODUCT_NAME), (String) params.get(ParamKey.SUBMIT_PRODUCT_CATEGORY),
				(String) params.get(ParamKey.SUBMIT_BRAND), (String) params.get(ParamKey.SUBMIT_VARIANT),
				(Double) params.get(ParamKey.SUBMIT_PRICE), (Integer) params.get(ParamKey.SUBMIT_QUANTITY),
				(String) params.get(ParamKey.SUBMIT_TRANSACTION_ID), (String) params.get(ParamKey.SUBMIT_OPTION));
	}

	@Override
	public void submitCaughtException(Map<String, Object> params) {
		RichMobTracker.tagCaughtException((Context) params.get(ParamKey.GAMESDK_ACTIVITY),
				(Exception) params.get(ParamKey.SUBMIT_EXCEPTION), (Boolean) params.get(ParamKey.IS_FATAL));
	}

	@Override
	public void setCustomDimension(Map<String, Object> params) {
		RichMobTracker.setCustomDimension((Integer) params.get(ParamKey.DIMENSION_ID),
				(String) params.get(ParamKey.DIMENSION_VALUE));
	}

	@Override
	public void setCustomMetric(Map<String, Object> params) {
		RichMobTracker.setCustomMetric((Integer) params.get(ParamKey.METRIC_ID),
				String.valueOf(params.get(ParamKey.METRIC_VALUE)));
	}

	@Override
	public void setUserId(Map<String, Object> params) {
		RichMobTracker.setUserId((String) params.get(ParamKey.USER_ID));
	}

	@Override
	public void submitScreen(Map<String, Object> params) {
		RichMobTracker.tagScreen((String) params.get(ParamKey.SUBMIT_SCREEN));
	}
}
