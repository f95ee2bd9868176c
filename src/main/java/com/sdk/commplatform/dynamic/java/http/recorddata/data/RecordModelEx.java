/*
 * Mutable holder for one payment timing record, filled through setters and read through getters by
 * RecordDataExReqModel when it builds payTimeRec XML. Values are kept as raw strings, and blank
 * values are filtered only when the XML is built. toString prints every field, including id, for
 * logging.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

public class RecordModelEx {

    /**
     * id is stored and printed by toString, but RecordDataExReqModel does not read it.
     */
    private String id;
    private String type;
    private String beginTime;
    private String imsi;
    private String iccid;
    private String payResult;
    private String transactionId;
    private String orderId;
    private String threadSDKResult;
    private String callbackResult;
    private String southOrderId;
    private String dataResult;
    private String portalResult;
    private String sendMessageResult;
    /**
     * Unlike the other fields, these two are public, so code can assign them directly; the getters
     * return whatever was assigned.
     */
    public String payMode;
    public String providerid;

    public String getBeginTime() {
        return beginTime;
    }
    public String getCallbackResult() {
        return callbackResult;
    }
    public String getDataResult() {
        return dataResult;
    }
    public String getIccid() {
        return iccid;
    }
    public String getId() {
        return id;
    }
    public String getImsi() {
        return imsi;
    }
    public String getOrderId() {
        return orderId;
    }
    public String getPayMode() {
        return payMode;
    }
    public String getPayResult() {
        return payResult;
    }
    public String getPortalResult() {
        return portalResult;
    }
    public String getProviderid() {
        return providerid;
    }
    public String getSendMessageResult() {
        return sendMessageResult;
    }
    public String getSouthOrderId() {
        return southOrderId;
    }
    public String getThreadSDKResult() {
        return threadSDKResult;
    }
    public String getTransactionId() {
        return transactionId;
    }
    public String getType() {
        return type;
    }
    /**
     * Setters store the value as given, with no trimming or null check, and leave blank filtering
     * to RecordDataExReqModel.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }
    public void setCallbackResult(String callbackResult) {
        this.callbackResult = callbackResult;
    }
    public void setDataResult(String dataResult) {
        this.dataResult = dataResult;
    }
    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public void setId(String id) {
        this.id = id;
    }
    public void setImsi(String imsi) {
        this.imsi = imsi;
    }
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }
    public void setPayResult(String payResult) {
        this.payResult = payResult;
    }
    public void setPortalResult(String portalResult) {
        this.portalResult = portalResult;
    }
    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }
    public void setSendMessageResult(String sendMessageResult) {
        this.sendMessageResult = sendMessageResult;
    }
    public void setSouthOrderId(String southOrderId) {
        this.southOrderId = southOrderId;
    }
    public void setThreadSDKResult(String threadSDKResult) {
        this.threadSDKResult = threadSDKResult;
    }
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // In this output the orderId field is labelled "orderID", so searches of the log text
        // should use that spelling.
        return "RecordModelEx [id=" + id + ", type=" + type + ", beginTime=" + beginTime + ", imsi=" + imsi + ", iccid=" + iccid
                    + ", payResult=" + payResult + ", transactionId=" + transactionId + ", orderID=" + orderId + ", threadSDKResult=" + threadSDKResult
                    + ", callbackResult=" + callbackResult + ", southOrderId=" + southOrderId + ", dataResult=" + dataResult + ", portalResult=" + portalResult
                    + ", sendMessageResult=" + sendMessageResult + ", payMode=" + payMode + ", providerid=" + providerid + "]";
    }

}
