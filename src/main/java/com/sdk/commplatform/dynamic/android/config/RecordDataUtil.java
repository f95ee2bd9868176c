/*
 * Builds one statistics record per call and stores it through RecordDataTable2Adapter.insert. Each
 * record holds the current time formatted by TimeTools.getTimeByDay, the network type name, a
 * combined signal-strength string, and the four caller strings. reportData writes only when
 * SDKSharePreference.getIsTrace(context) is true. reportData2 skips that check and tags the record
 * with the name "directpay". Both methods write nothing when context is null.
 */
package com.sdk.commplatform.dynamic.android.config;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.android.service.UserTraceService;
import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;

import java.util.Date;

/** 数据统计类
 */
public class RecordDataUtil {
	
	/** 数据上报接口
	 * @param context
	 * @param webviewName webview的名称
	 * @param operationName 操作名称
	 * @param operationPeriod 操作耗时
	 * @param operationResult 操作结果
	 */
	public static void reportData(Context context, String webviewName, String operationName, String operationPeriod, String operationResult){
		
		// 判断是否需要追踪调用
		if (!SDKSharePreference.getIsTrace(context)) {
			// When tracing is off, no record is built or inserted.
			return ;
		}
		
		if(context != null){
			RecordModel2 recordModel = new RecordModel2();
			// The time is taken at the moment of the call, not when the operation started.
			recordModel.timeStramp = TimeTools.getTimeByDay(new Date(System.currentTimeMillis()));
			recordModel.networkType = NetworkUtils.getNetworkTypeName(context);
			// The wifi strength is read now, and the G, C and E values are read from
			// UserTraceService static fields as they stand. For example, wifi 3 and static values
			// -1 give "W:3; G:-1; C:-1; E:-1".
			recordModel.singleLength = "W:" + NetworkUtils.getWifiStrength(context)
									   + "; G:" + UserTraceService.GPowerStrength
									   + "; C:" + UserTraceService.CPowerStrength
									   + "; E:" + UserTraceService.EPowerStrength;
			// Each of the four caller strings has null replaced by "", so the stored record never
			// holds null in these fields.
			if(webviewName != null){
				recordModel.webviewName = webviewName;
			} else{
				recordModel.webviewName = "";
			}
			
			if(operationName != null){
				recordModel.operationName = operationName;
			} else{
				recordModel.operationName = "";
			}
			
			if(operationPeriod != null){
				recordModel.operationPeriod = operationPeriod;
			} else{
				recordModel.operationPeriod = "";
			}
			
			if(operationResult != null){
				recordModel.operationResult = operationResult;
			} else{
				recordModel.operationResult = "";
			}
			// The record is persisted here; reportData never sets name on it.
			RecordDataTable2Adapter.insert(context, recordModel);
		}
	}
	
	/** 数据上报，直接支付特殊处理（不判断是否追踪）
	 */
	public static void reportData2(Context context, String webviewName, String operationName, String operationPeriod, String operationResult){
		// Unlike reportData, this method ignores the trace preference, so a record is written
		// whenever context is non-null.
		if(context != null){
			RecordModel2 recordModel = new RecordModel2();
			recordModel.timeStramp = TimeTools.getTimeByDay(new Date(System.currentTimeMillis()));
			recordModel.networkType = NetworkUtils.getNetworkTypeName(context);
			recordModel.singleLength = "W:" + NetworkUtils.getWifiStrength(context)
									   + "; G:" + UserTraceService.GPowerStrength
									   + "; C:" + UserTraceService.CPowerStrength
									   + "; E:" + UserTraceService.EPowerStrength;
			// The fixed name "directpay" is what separates these rows from those written by
			// reportData.
			recordModel.name = "directpay";
			if (webviewName != null) {
				recordModel.webviewName = webviewName;
			} else {
				recordModel.webviewName = "";
			}
			
			if (operationName != null) {
				recordModel.operationName = operationName;
			} else {
				recordModel.operationName = "";
			}
			
			if (operationPeriod != null) {
				recordModel.operationPeriod = operationPeriod;
			} else {
				recordModel.operationPeriod = "";
			}
			
			if (operationResult != null) {
				recordModel.operationResult = operationResult;
			} else {
				recordModel.operationResult = "";
			}
			
			RecordDataTable2Adapter.insert(context, recordModel);
		}
	}

}
