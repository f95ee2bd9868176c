package com.sdk.commplatform.dynamic.java.http.pay.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.dynamic.java.http.pay.data.SkuDetailResultModel;

/**
 * SkuDetailResultParser calls querySkuDetailFail for common interface errors as well.
 */
public interface QuerySkuDetailCallback extends IRequestCallBack {
	public void querySkuDetailFail();

	public void querySkuDetailSuccess(SkuDetailResultModel skuDetailResultModel);
}
