/*
 * States the two subscription switch requests. Both take a content code and a SIM card status, and
 * the query also takes an order id.
 */
package com.sdk.commplatform.dynamic.java.http.authsub;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IAuthSubHttpAdapter {
	//支付包月Ext开关接口
	public void authSubExt(String contentCode, int simCardStatus, IRequestCallBack callback);
	//查询包月Ext开关接口
	public void queryAuthSubExt(String contentCode, int simCardStatus, String cpOrderId, IRequestCallBack callback);
}
