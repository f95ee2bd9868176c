/*
 * Produces the same recordDataReq XML layout as RecordData2ReqModel, but labels its one data block
 * "directpay". Callers set the public fields and call toXML, which walks the RecordModel2 list in
 * order. For a null or empty list it returns null; otherwise it logs the full string with SafeLog
 * in XML filter mode and then returns it.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.data;

import com.sdk.commplatform.dynamic.java.http.login.data.XmlInterface;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class RecordData3ReqModel implements XmlInterface {

    public String userid;
    public String IMEI;
    public String gameID;
    public long startTime;
    public long stopTime;
    public List<RecordModel2> recordList;

    @Override
    public String toXML() {
        // The check runs before any building, so an empty list produces neither partial XML nor a
        // log line.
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
        // This fixed name literal is the only difference in output from RecordData2ReqModel.
        buffer.append("<name>").append("directpay").append("</name>");
        buffer.append("<recordList>");

        RecordModel2 model;
        // Records are emitted in list order, each with ts, ct, dB, v, o, d and r in that fixed
        // sequence.
        for(int i = 0; i < recordList.size(); i++) {

            model = recordList.get(i);
            buffer.append("<record>");
            buffer.append("<ts>").append(model.timeStramp).append("</ts>");
            buffer.append("<ct>").append(model.networkType).append("</ct>");
            buffer.append("<dB>").append(model.singleLength).append("</dB>");
            try {
                // Only the v value is encoded, so "x y" becomes "x+y"; the other six values are
                // inserted unchanged.
                buffer.append("<v>").append(URLEncoder.encode(model.webviewName, "utf-8")).append("</v>");
            } catch (UnsupportedEncodingException e) {
                // Every Java platform is required to support UTF-8, so this handler only logs the
                // exception message.
                Logger.e("RecordData3ReqModel", "URLEncoder e = " + e.getMessage());
            }
            buffer.append("<o>").append(model.operationName).append("</o>");
            buffer.append("<d>").append(model.operationPeriod).append("</d>");
            buffer.append("<r>").append(model.operationResult).append("</r>");
            buffer.append("</record>");
        }

        buffer.append("</recordList>");
        buffer.append("</data>");
        buffer.append("</dataList>");
        buffer.append("</recordDataReq>");
        SafeLog.printSafeLog("RecordData3ReqModel", "RecordData3ReqModel:" + buffer.toString(), FilterMode.XML);
        return buffer.toString();

    }

}
