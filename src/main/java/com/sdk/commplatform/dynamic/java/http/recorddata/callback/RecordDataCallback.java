/*
 * Two outcome hooks for a record-data request: success with result text, failure with code and
 * message.
 */
package com.sdk.commplatform.dynamic.java.http.recorddata.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

/**
 * 数据采集接口回调
 */
public interface RecordDataCallback extends IRequestCallBack {

    void recordDataSuccess(String results);

    void recordDataFailed(int errorCode, String msg);
}
