/*
 * Holds the result code, description and transaction id of an SMS send; toString joins all three
 * into one bracketed line.
 */
package com.sdk.commplatform.dynamic.java.http.pay.data;

public class SendSmsResultModel {
    public int operResultCode;
    public String operDesc;
    public String transactionID;

    @Override
    public String toString() {
        return "InitResultModel [ operResultCode=" + operResultCode + ", operDesc=" + operDesc + ", transactionID="
                + transactionID + " ]";
    }
}
