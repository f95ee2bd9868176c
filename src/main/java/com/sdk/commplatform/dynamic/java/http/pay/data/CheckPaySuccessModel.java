/*
 * Holds a session id and order id pair as plain public fields.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class CheckPaySuccessModel {
    public String sessionId;
    public String orderID;
}
