/*
 * Builds an XML body that reports online periods: a recordDataReq with header fields and one data
 * block named "online". Each record in that block carries a begin value and an end value. Callers
 * fill the public fields and call toXML, which returns null for a null or empty list and otherwise
 * logs the string and returns it.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.List;

public class RecordDataReqModel implements XmlInterface {

    public String userid;
    public String IMEI;
    public String gameID;
    public long startTime;
    public long stopTime;
    public List<RecordModel> recordList;

    @Override
    public String toXML() {
        // An empty list yields null rather than a document with no records.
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
        buffer.append("<name>").append("online").append("</name>");
        buffer.append("<recordList>");

        RecordModel model;
        for(int i = 0; i < recordList.size(); i++) {

            model = recordList.get(i);
            buffer.append("<record>");
            // Only beginTime and endTime are serialized, and RecordModel.nextDay is left out. Null
            // values appear as the text null.
            buffer.append("<begin>").append(model.beginTime).append("</begin>");
            buffer.append("<end>").append(model.endTime).append("</end>");
            buffer.append("</record>");
        }

        buffer.append("</recordList>");
        buffer.append("</data>");
        buffer.append("</dataList>");
        buffer.append("</recordDataReq>");
        SafeLog.printSafeLog("RecordDataReqModel", "RecordDataReqModel:" + buffer.toString(), FilterMode.XML);
        return buffer.toString();

    }

}
