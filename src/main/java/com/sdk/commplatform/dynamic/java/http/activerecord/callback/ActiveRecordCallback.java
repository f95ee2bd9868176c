/*
 * Receives the result of a user-behavior recording request: a time string on success, or an error
 * code and description on failure.
 */
package com.sdk.commplatform.dynamic.java.http.activerecord.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface ActiveRecordCallback extends IRequestCallBack {
	//用户行为记录成功
	public void ActiveRecordSuccess(String time);
	//用户行为记录失败
	public void ActiveRecordFail(int errorCode, String errorDesc);

}
