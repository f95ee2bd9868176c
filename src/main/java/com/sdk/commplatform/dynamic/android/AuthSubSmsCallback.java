/*
 * Receives the result of a background SMS send, reports it as a nativeAPI interface event, then
 * continues through the owning Commplatform with the same context and listener. The constructor
 * sets all four fields once, and both outcome methods read them. The duration is startTime
 * subtracted from System.currentTimeMillis, so startTime must come from that same clock.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.sms.ISendSmsStatusCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Outcome of the background SMS send. The event carries the elapsed milliseconds. Failure then
 * goes to startGameShell and success to requestAuthSubExt.
 */
class AuthSubSmsCallback
  implements ISendSmsStatusCallBack
{
  final Commplatform commplatform;
  final long startTime;
  final Context context;
  final CallbackListener listener;

  AuthSubSmsCallback(Commplatform commplatform, long startTime, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.startTime = startTime;
    this.context = context;
    this.listener = listener;
  }

  public void sendSmsStatusFailed()
  {
    long now = System.currentTimeMillis();
    // For example, startTime 5000 and now 7200 send 2200.
    DataReportUtils.submitInterfaceEvent("nativeAPI", "sendMsgInBackgroud", "fail", now - this.startTime);
    Logger.d("NdCommplatform", "send sms failed");
    // The listener is not called here; it is passed on to startGameShell.
    this.commplatform.startGameShell(this.context, this.listener);
  }

  public void sendSmsStatusSuccess()
  {
    // Time is read before requestAuthSubExt runs, so the reported duration leaves out that next
    // step.
    long now = System.currentTimeMillis();
    DataReportUtils.submitInterfaceEvent("nativeAPI", "sendMsgInBackgroud", "success", now - this.startTime);
    this.commplatform.requestAuthSubExt(this.context, this.listener);
  }
}
