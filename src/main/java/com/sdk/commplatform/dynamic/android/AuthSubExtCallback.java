/*
 * Turns the outcome of the authSubExt request into the next step of the flow. On success it stores
 * the returned expire time and tells the listener 0. On a server failure it opens the auth-sub
 * page, and on cancel or any network-level error it falls back to startGameShell. Each path that
 * reports passes RecordDataUtil the action path, the milliseconds since startTime and a result
 * string.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.http.authsub.callback.AuthSubCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Callback for authSubExt. Network-level failures show a network-error toast and hand off to
 * startGameShell on the UI thread. A server failure hands viewUrl to openAuthSubPage.
 */
class AuthSubExtCallback
  implements AuthSubCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;
  /**
   * Millisecond clock value taken when the request was sent; each report subtracts it from the
   * current time, so a request sent at 1000 that fails at 1350 is reported as "350".
   */
  final long startTime;

  AuthSubExtCallback(Commplatform commplatform, Context context, CallbackListener listener, long startTime)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
    this.startTime = startTime;
  }

  public void authSubFailed(int resultCode, final String viewUrl)
  {
    Logger.d("NdCommplatform", "authSubExt authSubFailed resultCode=" + resultCode);
    long now = System.currentTimeMillis();
    // The report is filed on the calling thread before the page is posted, with the server's
    // resultCode as its result string.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", now - this.startTime + "", resultCode + "");
    // openAuthSubPage runs on the UI thread of the Activity that getActivity returns for the
    // stored context.
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        commplatform.openAuthSubPage(context, viewUrl, listener);
      }
    });
  }

  public void authSubSuccess(String expireTime)
  {
    Logger.d("NdCommplatform", "authSubExt authSubSuccess");
    // The expire time is stored before the listener hears 0, and the report with result "0" is
    // filed last.
    SDKSharePreference.setAuthSubExpireTime(this.context, expireTime);
    this.listener.callback(0, 0);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", now - this.startTime + "", "0");
  }

  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "authSubExt onCanceled");
    // Cancel hands off to startGameShell directly on the calling thread and shows no toast.
    this.commplatform.startGameShell(this.context, this.listener);
    long now = System.currentTimeMillis();
    // Cancel is reported with the fixed result "-1".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", now - this.startTime + "", "-1");
  }

  public boolean onCommonInterfaceError(Object tag, int resultCode, String message)
  {
    Logger.d("NdCommplatform", "authSubExt onCommonInterfaceError");
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        commplatform.startGameShell(context, listener);
      }
    });
    // Of the error callbacks, only this one files a report, using the server's resultCode; it is
    // filed right after posting, so it may run before the toast shows.
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/authSubExt.action", now - this.startTime + "", resultCode + "");
    return true;
  }

  /**
   * The connect, HTTP and timeout errors below post the same toast-and-fallback runnable and file
   * no report.
   */
  public void onConnectError(Object tag, int resultCode)
  {
    Logger.d("NdCommplatform", "authSubExt onConnectError");
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        commplatform.startGameShell(context, listener);
      }
    });
  }

  public void onHttpError(Object tag, int resultCode)
  {
    Logger.d("NdCommplatform", "authSubExt onHttpError");
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        commplatform.startGameShell(context, listener);
      }
    });
  }

  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "authSubExt onRequestTimeout");
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_network_error));
        commplatform.startGameShell(context, listener);
      }
    });
  }
}
