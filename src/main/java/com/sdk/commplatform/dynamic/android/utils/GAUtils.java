package com.sdk.commplatform.dynamic.android.utils;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.partner.constant.ApiType;
import com.sdk.commplatform.dynamic.android.partner.constant.PartnerSDKFacade;
import com.sdk.commplatform.dynamic.android.partner.impl.PartnerSDKFacadeImpl;
import com.sdk.commplatform.framework.util.GAUtilsInterface;

import java.util.HashMap;
import java.util.Map;

/**
 * GA 相关调用的实现，转发给 PartnerSDKFacade 与 DataReportUtils
 */
public class GAUtils implements GAUtilsInterface {

	private static final String TAG = GAUtils.class.getSimpleName();

	/**
	 * Read and written only inside the synchronized getfacadeSdk. The context of the first call is
	 * the one handed to getInstance, and later contexts are ignored.
	 */
	private static PartnerSDKFacade sdkFacade  = null;


	/**
	 * get facade instance, created on first use
	 * @param context context instance
	 * @return facade instance
	 */
	public static synchronized PartnerSDKFacade getfacadeSdk(Context context) {
		if (sdkFacade == null) {
			sdkFacade = PartnerSDKFacadeImpl.getInstance(context);
		}
		return sdkFacade;
	}

	/**
     * GA初始化
     * @param context: 上下文activity
     * @param trackid: ga track id
     */
    public static void initGA(Context context, String trackid)
    {
		// invokeAPI receives the activity and track id under these two keys, together with the
		// ApiType.INIT and "ga". Renaming a key changes the map the facade is given.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gamesdk_activity", context);
		params.put("ga_trackid", trackid);
		getfacadeSdk(context).invokeAPI(ApiType.INIT, "ga", params, null);
    }

	@Override
	public void InitGA(Context context, String trackId) {
		initGA(context, trackId);
	}

	public void SubmitEvent(String category, String action, String label) {
		// The three-argument interface event is forwarded with a fixed value of 0.
		DataReportUtils.submitEvent(category, action, label, 0L);
	}

	public void InitReport(Context context, Map<String, Object> params) {
		DataReportUtils.initReport(context, params);
	}

	public void SubmitCaughtException(Context context, Exception exception, Boolean isFatal) {
		DataReportUtils.submitCaughtException(context, exception, isFatal);
	}
}
