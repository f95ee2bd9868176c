/*
 * Callback contract for a request that yields the user's gift list, with a failure method that
 * carries no details.
 */
package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

public interface GetMyGiftCallback
  extends IRequestCallBack
{
  
  public void getMyGiftFailure();
  
  public void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList);
}
