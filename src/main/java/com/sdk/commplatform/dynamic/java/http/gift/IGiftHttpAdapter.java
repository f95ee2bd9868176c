/*
 * Declares the three gift requests. Each takes a token and a callback whose concrete type must
 * match what the reply parser for that request casts it to.
 */
package com.sdk.commplatform.dynamic.java.http.gift;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface IGiftHttpAdapter {
	public void getGiftList(String token, int pageNo, int pageSize, int queryType, String contentCode, IRequestCallBack callBack);
	public void getSubGiftList(String token, int pageNo, int pageSize, IRequestCallBack callBack);
	public void subGift(String token, String giftID, IRequestCallBack callBack);
}
