/*
 * Declares one recordData entry point per request model type, each sending that model with a
 * callback for the response. Java picks the overload at compile time from the request argument's
 * static type, so a null literal needs a cast to choose one.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData3ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataExReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordDataReqModel;

public interface IRecordDataHttpAdapter
{

	public void recordData(RecordData2ReqModel request, IRequestCallBack callback);

	public void recordData(RecordData3ReqModel request, IRequestCallBack callback);

	public void recordData(RecordDataExReqModel request, IRequestCallBack callback);

	public void recordData(RecordDataReqModel request, IRequestCallBack callback);

}
