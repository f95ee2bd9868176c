/*
 * Sends record-data requests and routes their responses to a RecordDataResultParser. Each
 * recordData overload turns its model into XML and posts it to the portal HTTPS address under
 * RECORD_ACTION. When parseInterfaceRespXml receives a response for that action, it casts the
 * callback and parses the body.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.huawei.ability.utils.Map;
import com.sdk.commplatform.dynamic.java.http.AbstractHttpAdapter;
import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class RecordDataHttpAdapter extends AbstractHttpAdapter implements IRecordDataHttpAdapter
{
  private static final String TAG = "RecordDataHttpAdapter";
  public static final String RECORD_ACTION = "/tpf/i/recordData.action";

  private void handleRecordDataResponse(Object ctx, Map headers, byte[] xmlBytes, RecordDataCallback callback)
  {
    parseRespXml(ctx, xmlBytes, new RecordDataResultParser(this, callback));
  }

  protected void parseInterfaceRespXml(Object ctx, String action, Map headers, byte[] xmlBytes, IRequestCallBack callback)
  {
    Logger.d(TAG, "parseInterfaceRespXml actionName = " + action);
    // Logs the whole response body, decoded with the platform default charset.
    Logger.d(TAG, "parseInterfaceRespXml xmlBytes = " + new String(xmlBytes));
    // Only RECORD_ACTION is handled, and the callback must be a RecordDataCallback or the cast
    // throws ClassCastException. This method gives no callback for any other action.
    if (action.equals(RECORD_ACTION))
      handleRecordDataResponse(ctx, headers, xmlBytes, (RecordDataCallback) callback);
  }

  public void recordData(RecordData2ReqModel request, IRequestCallBack callback)
  {
    // A null model, or a model whose XML is null, returns quietly without invoking the callback,
    // so the caller gets no failure notice.
    if (request == null)
      return;
    String requestxml = request.toXML();
    if (requestxml == null)
      return;
    // getBytes() with no argument encodes with the platform default charset; the other three
    // overloads repeat this same send.
    sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, requestxml.getBytes(), null, callback);
  }

  public void recordData(RecordData3ReqModel request, IRequestCallBack callback)
  {
    if (request == null)
      return;
    String requestxml = request.toXML();
    if (requestxml == null)
      return;
    sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, requestxml.getBytes(), null, callback);
  }

  public void recordData(RecordDataExReqModel request, IRequestCallBack callback)
  {
    if (request == null)
      return;
    String requestxml = request.toXML();
    if (requestxml == null)
      return;
    sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, requestxml.getBytes(), null, callback);
  }

  public void recordData(RecordDataReqModel request, IRequestCallBack callback)
  {
    if (request == null)
      return;
    String requestxml = request.toXML();
    if (requestxml == null)
      return;
    sendRequest(this, ServerUrl.getPortalONEHttpsAddr(), RECORD_ACTION, null, requestxml.getBytes(), null, callback);
  }
}
