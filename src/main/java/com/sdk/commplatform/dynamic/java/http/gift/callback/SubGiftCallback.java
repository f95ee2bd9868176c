/*
 * Reports how a subGift request ended: the gift code on success, or one of four outcomes that
 * carry no code.
 */
package com.sdk.commplatform.dynamic.java.http.gift.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;

public interface SubGiftCallback extends IRequestCallBack 
{
	void subGiftSuccess(String giftCode);
	
	void subGiftFailed();
	
	void onNotVIP();
	
	void onUsedOut();
	
	void onRepeated();
}
