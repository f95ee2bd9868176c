package com.sdk.commplatform.dynamic.java.http.pkg.callback;

import com.sdk.commplatform.dynamic.java.http.IRequestCallBack;
import com.sdk.commplatform.entry.MyGiftInfo;
import com.sdk.commplatform.entry.MyGiftList;

/**
 * Receives either a failure signal with no details or the parsed gift list.
 */
public abstract interface GetMyGiftCallback
  extends IRequestCallBack
{
  
  public abstract void getMyGiftFailure();
  
  public abstract void getMyGiftSuccess(MyGiftList<MyGiftInfo> giftList);
}
