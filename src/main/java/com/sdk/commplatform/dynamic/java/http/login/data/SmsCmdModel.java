/*
 * Plain holder of four string fields, each defaulting to empty.
 */
package com.sdk.commplatform.dynamic.java.http.login.data;

public class SmsCmdModel {
	public String type = "";
	public String cmd = "";
	public String receiver = "";
	public String transid = "";
}
