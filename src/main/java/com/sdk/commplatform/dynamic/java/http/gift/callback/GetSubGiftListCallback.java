/*
 * Receives the result of a sub-gift list request: a GiftList of Bundle entries on success, or a
 * bare failure notice.
 */
package com.sdk.commplatform.dynamic.java.http.gift.callback;

import android.os.Bundle;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.GiftList;

public interface GetSubGiftListCallback extends IRequestCallBack 
{
	void getSubGiftListSuccess(GiftList<Bundle> response);
	
	void getSubGiftListFailed();
}
