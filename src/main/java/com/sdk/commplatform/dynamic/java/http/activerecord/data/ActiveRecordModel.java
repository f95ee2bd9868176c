/*
 * Carries a phone number, a time range and a list of operation statistics, and turns them into the
 * XML request body for recording user behavior.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;

import java.util.ArrayList;
import java.util.List;

public class ActiveRecordModel implements XmlInterface {
	private static final String TAG = "ActiveRecordModel";
	//用户手机号码
	public String msisdn;
	//用户行为记录开始时间字符串
	public String startTime;
	//用户行为记录结束时间字符串
	public String stopTime;
	//用户行为记录列表
	public List<OprStaticsModel> oprStaticsList = new ArrayList<OprStaticsModel>();
	
	@Override
	public String toXML() {
		// A null or empty list gives null instead of a body with an empty list, so callers must
		// handle a null result.
		if(oprStaticsList == null || oprStaticsList.size() == 0) {
			return null;
		}
		
		StringBuffer strBuffer = new StringBuffer();
		strBuffer.append("<userBehaviorRecordReq>");
		// A null msisdn, startTime or stopTime is written as the text null, because
		// StringBuffer.append does that for a null String.
		strBuffer.append("<msisdn>").append(msisdn).append("</msisdn>");
		strBuffer.append("<startTime>").append(startTime).append("</startTime>");
		strBuffer.append("<stopTime>").append(stopTime).append("</stopTime>");
		strBuffer.append("<oprStaticsList>");
		// Each entry writes oprID, resultCode, delay and count in that order, and updateTime is
		// left out. For example, oprID A, resultCode 0, delay 120 and count 3 give one oprStatics
		// element with those four values.
		for(int i = 0; i < oprStaticsList.size(); i++) {
			strBuffer.append("<oprStatics>");
			OprStaticsModel tmpModel = oprStaticsList.get(i);
			strBuffer.append("<oprID>").append(tmpModel.oprID).append("</oprID>");
			strBuffer.append("<resultCode>").append(tmpModel.resultCode).append("</resultCode>");
			strBuffer.append("<delay>").append(tmpModel.delay).append("</delay>");
			strBuffer.append("<count>").append(tmpModel.count).append("</count>");
			strBuffer.append("</oprStatics>");
		}
		strBuffer.append("</oprStaticsList>");
		strBuffer.append("</userBehaviorRecordReq>");
		return strBuffer.toString();
	}

}
