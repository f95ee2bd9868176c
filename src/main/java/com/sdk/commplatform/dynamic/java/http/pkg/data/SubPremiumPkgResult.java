/*
 * Carries the fields of a subscription or transaction-state result. The strings start empty, and a
 * new instance's sms starts as a fresh SMSCommand rather than null.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.data;

public class SubPremiumPkgResult {
	public String operResultCode;
	public String operDesc;
	public String token;
	public String msisdn;
	public String userID;
	public String expire;
	public String effectiveDate;
	public SMSCommand sms;

	public SubPremiumPkgResult() {
		this.operResultCode = "";
		this.operDesc = "";
		this.token = "";
		this.msisdn = "";
		this.userID = "";
		this.expire = "";
		this.effectiveDate = "";
		this.sms = new SMSCommand();
	}
}
