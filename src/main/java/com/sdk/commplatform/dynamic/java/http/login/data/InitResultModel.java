/*
 * Collects the initialization response: a result code and description, nested file, SMS command
 * and hosting objects, three lists, and many scalar settings. Every nested object and list is
 * created with the model, so readers get an empty object or list instead of null until something
 * replaces it. Unset int fields stay 0 and unset String fields stay null.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

import com.sdk.commplatform.dynamic.java.http.ads.data.AD;

import java.util.Vector;

/**
 * 初始化结果
 */
public class InitResultModel {

	/** 请求响应码 */
	public int operResultCode;

	/** 响应描述 */
	public String operDesc;

	/** 应用版本文件 */
	public AppFile appFile = new AppFile();

	/** SDK版本文件 */
	public SdkFile sdkFile = new SdkFile();

	/** 短信指令 */
	public SmsCmdModel smsCmd = new SmsCmdModel();

	/** 托管服务信息 */
	public HostingInfo hostingInfo = new HostingInfo();

	/** 短代登录号码 */
	public Vector<SmsCode> smsCode = new Vector<SmsCode>();

	/** 广告列表 */
	public Vector<AD> ad = new Vector<AD>();

	/** 三方SDK列表 */
	public Vector<ExtSDKInfo> extSDKInfoList = new Vector<ExtSDKInfo>();

	/** 广告时间戳 */
	public String adTimeStamp;

	public String maxQueryInterVal;

	public String queryIntervals;

	public String serverTime;

	public int specialScenePolicy;

	public String gstorePackageName;

	public int tracePeriod;

	public int autoLoginFailPolicy;

	public int payMode;

	public String providerID;

	public String nonce;

	public int loginMode;

	public int ppdMode;

	public int payConfirm;

	public int authTokenExpires;

	public String token;

	public int expire;

	public String msisdn;

	public String urlToGetMSISDN;

	public int unSubVipMode;

	/**
	 * The text includes the result code, the description, every scalar field and the smsCode list,
	 * which prints each element through its own toString. It leaves out appFile, sdkFile, smsCmd,
	 * hostingInfo, the ad list and the third-party SDK list.
	 */
	@Override
	public String toString() {

		return "InitResultModel [operResultCode=" + operResultCode + ", operDesc=" + operDesc + ", adTimeStamp="
				+ adTimeStamp + ", maxQueryInterVal=" + maxQueryInterVal + ", queryIntervals=" + queryIntervals
				+ ", serverTime=" + serverTime + ", specialScenePolicy=" + specialScenePolicy
				+ ", gstorePackageName=" + gstorePackageName + ", tracePeriod=" + tracePeriod
				+ ", autoLoginFailPolicy=" + autoLoginFailPolicy + ", payMode=" + payMode + ", providerID="
				+ providerID + ", nonce=" + nonce + ", loginMode=" + loginMode + ", ppdMode=" + ppdMode
				+ ", payConfirm=" + payConfirm + ", authTokenExpires=" + authTokenExpires + ", token=" + token
				+ ", expire=" + expire + ", msisdn=" + msisdn + ", urlToGetMSISDN=" + urlToGetMSISDN
				+ ", unSubVipMode=" + unSubVipMode + ", smsCode=" + smsCode + "]";
	}
}
