/*
 * Serializes payment timing records into a recordDataReq XML body whose data block is named
 * payTimeRec. The caller fills the header fields and a list of RecordModelEx entries, then calls
 * toXML. It walks the list in order and writes one record element per entry, reading values
 * through the entry's getters. The type code and begin time are always written, while the thirteen
 * other tags appear only when their value has visible text. A null or empty list yields null, and
 * any built string is logged through SafeLog before it is returned.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.List;

/**
 * 支付详细记录字段实体
 */
public class RecordDataExReqModel implements XmlInterface {

    /**
     * Header values are written without checks, so a null userid, IMEI or gameID shows up as the
     * text null.
     */
    public String userid;
    public String IMEI;
    public String gameID;
    public long startTime;
    public long stopTime;
    /**
     * The entries' id values are never written to the XML; only the tags in the schema comment
     * below are produced.
     */
    public List<RecordModelEx> recordList;

    /*
     * <recordDataReq>
     *   <userid/>
     *   <IMEI/>
     *   <gameID/>
     *   <startTime/>
     *   <stopTime/>
     *   <dataList>
     *     <data>
     *      <name>payTimeRec</name>
     *      <recordList>
     *      	<record>
     *      		<n></n> 类型代码
     *      		<t></t> 记录开始时间
     *      		<is></is> imsi
     *      		<ic></ic> iccid
     *				<r></r> payResult
     *				<tr></tr> transactionId
     * 				<oi></oi> orderId
     *				<sc></sc> threadSDKResult
     *				<cr></cr> callbackResult
     *				<so></so> southOrderId
     *				<dr></dr> dataResult
     *				<pr></pr> portalResult
     *				<sr></sr> sendMessageResult
     *				<pm></pm> payMode
     * 				<pi></pi> providerid
     *      	</record>
     *      </recordList>
     *     </data>
     *   </dataList>
     * </recordDataReq>
     * @see com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface#toXML()
     */
    @Override
    public String toXML() {

        // This returns null before any building or logging, matching the other request models in
        // this package.
        if(recordList == null || recordList.size() == 0) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();
        buffer.append("<recordDataReq>");
        buffer.append("<userid>").append(userid).append("</userid>");
        buffer.append("<IMEI>").append(IMEI).append("</IMEI>");
        buffer.append("<gameID>").append(gameID).append("</gameID>");
        buffer.append("<startTime>").append(startTime).append("</startTime>");
        buffer.append("<stopTime>").append(stopTime).append("</stopTime>");
        buffer.append("<dataList>");
        buffer.append("<data>");
        buffer.append("<name>").append("payTimeRec").append("</name>");
        buffer.append("<recordList>");

        RecordModelEx model;
        for(int i = 0; i < recordList.size(); i++) {

            model = recordList.get(i);
            buffer.append("<record>");
            // n and t are the only record tags written without a check, so a null type or begin
            // time appears as null.
            buffer.append("<n>").append(model.getType()).append("</n>");
            buffer.append("<t>").append(model.getBeginTime()).append("</t>");
            // Each optional tag is skipped when its value is null, empty or all whitespace. A
            // value with visible text is written untrimmed and unescaped, so " ab " gives "<is> ab
            // </is>" while "   " gives nothing.
            if(model.getImsi() != null && model.getImsi().trim().length() > 0) {
                buffer.append("<is>").append(model.getImsi()).append("</is>");
            }
            if(model.getIccid() != null && model.getIccid().trim().length() > 0) {
                buffer.append("<ic>").append(model.getIccid()).append("</ic>");
            }
            if(model.getPayResult() != null && model.getPayResult().trim().length() > 0) {
                buffer.append("<r>").append(model.getPayResult()).append("</r>");
            }
            if(model.getTransactionId() != null && model.getTransactionId().trim().length() > 0) {
                buffer.append("<tr>").append(model.getTransactionId()).append("</tr>");
            }
            if(model.getOrderId() != null && model.getOrderId().trim().length() > 0) {
                buffer.append("<oi>").append(model.getOrderId()).append("</oi>");
            }
            if(model.getThreadSDKResult() != null && model.getThreadSDKResult().trim().length() > 0) {
                buffer.append("<sc>").append(model.getThreadSDKResult()).append("</sc>");
            }
            if(model.getCallbackResult() != null && model.getCallbackResult().trim().length() > 0) {
                buffer.append("<cr>").append(model.getCallbackResult()).append("</cr>");
            }
            if(model.getSouthOrderId() != null && model.getSouthOrderId().trim().length() > 0) {
                buffer.append("<so>").append(model.getSouthOrderId()).append("</so>");
            }
            if(model.getDataResult() != null && model.getDataResult().trim().length() > 0) {
                buffer.append("<dr>").append(model.getDataResult()).append("</dr>");
            }
            if(model.getPortalResult() != null && model.getPortalResult().trim().length() > 0) {
                buffer.append("<pr>").append(model.getPortalResult()).append("</pr>");
            }
            if(model.getSendMessageResult() != null && model.getSendMessageResult().trim().length() > 0) {
                buffer.append("<sr>").append(model.getSendMessageResult()).append("</sr>");
            }
            if(model.getPayMode() != null && model.getPayMode().trim().length() > 0) {
                buffer.append("<pm>").append(model.getPayMode()).append("</pm>");
            }
            // The same rule applies to payMode and providerid, even though those two fields are
            // public on RecordModelEx and may be assigned without setters.
            if(model.getProviderid() != null && model.getProviderid().trim().length() > 0) {
                buffer.append("<pi>").append(model.getProviderid()).append("</pi>");
            }
            buffer.append("</record>");
        }

        buffer.append("</recordList>");
        buffer.append("</data>");
        buffer.append("</dataList>");
        buffer.append("</recordDataReq>");
        // The log tag and prefix are the same strings RecordDataReqModel uses, so output from the
        // two classes shares one tag.
        SafeLog.printSafeLog("RecordDataReqModel", "RecordDataReqModel:" + buffer.toString(), FilterMode.XML);
        return buffer.toString();
    }

}
