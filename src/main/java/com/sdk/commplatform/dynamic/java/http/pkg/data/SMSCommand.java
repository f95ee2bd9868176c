/*
 * Holds an SMS instruction's access code, content and transaction ID, each starting as an empty
 * string.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.data;

public class SMSCommand {
	public String accessCode;
	public String content;
	public String transactionId;

	public SMSCommand() {
		this.accessCode = "";
		this.content = "";
		this.transactionId = "";
	}
}
