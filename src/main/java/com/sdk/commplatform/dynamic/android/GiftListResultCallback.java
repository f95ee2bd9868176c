/*
 * Adapts each outcome of the gift-list request to the caller's CallbackListener. Each outcome is
 * wrapped in its own Runnable and posted to the UI thread of the activity obtained from context.
 * Those Runnables read listener back from this object, so it is the state they all share. No tag,
 * code or message argument is passed on to them.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.gift.callback.GetGiftListCallback;
import com.sdk.commplatform.entry.GiftList;

class GiftListResultCallback
  implements GetGiftListCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  
  GiftListResultCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  @Override
  public void getGiftListFailed()
  {
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListFailRunnable(this));
  }
  
  @Override
  public void getGiftListSuccess(GiftList<Bundle> giftList)
  {
    // The gift list is handed to the success Runnable as received and delivered with code 0.
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListSuccessRunnable(this, giftList));
  }
  
  @Override
  public void onCanceled(Object tag)
  {
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListCancelRunnable(this));
  }
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListInterfaceErrorRunnable(this));
    // Returns true for every interface error, after the failure Runnable is posted.
    return true;
  }
  
  @Override
  public void onConnectError(Object tag, int code)
  {
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListConnectErrorRunnable(this));
  }
  
  @Override
  public void onHttpError(Object tag, int code)
  {
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListHttpErrorRunnable(this));
  }
  
  @Override
  public void onRequestTimeout(Object tag)
  {
    // A timeout gives -23002 through GiftListTimeoutRunnable, while HTTP and interface errors give
    // -1.
    this.commplatform.getActivity(this.context).runOnUiThread(new GiftListTimeoutRunnable(this));
  }
}
