/*
 * Contract for an analytics helper. It covers setup with a tracking id, category/action/label
 * events, a report setup with parameters, and caught exceptions marked fatal or not.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;

import java.util.Map;

/**
 * GA 相关调用接口
 */
public interface GAUtilsInterface {

	void InitGA(Context context, String trackId);

	void SubmitEvent(String category, String action, String label);

	void InitReport(Context context, Map<String, Object> params);

	void SubmitCaughtException(Context context, Exception exception, Boolean isFatal);
}
