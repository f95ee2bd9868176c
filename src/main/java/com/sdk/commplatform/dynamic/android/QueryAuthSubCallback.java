/*
 * Turns the reply to an auth-sub query into one listener call plus, on most paths, a timing
 * record. authSubFailed and authSubSuccess first record the elapsed time and then post their
 * answer to the UI thread of the Activity that getActivity returns for context. Transport errors
 * answer at once on the calling thread. startTime is the request's start in wall-clock millis.
 * Each report sends the elapsed time as text together with a result code.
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
 * Callback for queryAuthSubExt. Each outcome calls the listener once. Failures not otherwise
 * mapped report (-1, -28004).
 */
class QueryAuthSubCallback
  implements AuthSubCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final long startTime;
  final Context context;

  QueryAuthSubCallback(Commplatform commplatform, CallbackListener listener, long startTime, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.startTime = startTime;
    this.context = context;
  }

  public void authSubFailed(final int resultCode, final String viewUrl)
  {
    Logger.d("NdCommplatform", "authSubFailed resultCode=" + resultCode);
    long now = System.currentTimeMillis();
    // Subtraction runs before string concatenation, so a start of 5000 and a now of 5300 send
    // "300", with the server's own code, such as "9905", as the result.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", now - this.startTime + "", resultCode + "");
    // The timing is recorded before posting, so it never includes the wait for the UI thread.
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        // Only 9903 is passed on as success (0, 0), and only 9905 hands viewUrl to
        // openAuthSubPage. 9995 and every other code toast and report (-1, -28004).
        if (resultCode == 9903)
        {
          listener.callback(0, 0);
        }
        else if (resultCode == 9905)
        {
          // No callback is made here; the listener is handed on, and openAuthSubPage decides when
          // it is answered.
          commplatform.openAuthSubPage(context, viewUrl, listener);
        }
        else if (resultCode == 9995)
        {
          PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_user_not_exist));
          listener.callback(-1, -28004);
        }
        else
        {
          PlatformTools.showToast(context, commplatform.getSdkResources().getResources().getString(R.string.toast_authsub_failed));
          listener.callback(-1, -28004);
        }
      }
    });
  }

  public void authSubSuccess(String expireTime)
  {
    Logger.d("NdCommplatform", "authSubSuccess");
    long now = System.currentTimeMillis();
    // Success always reports "0" as the result code.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", now - this.startTime + "", "0");
    // The expire time is stored before the callback is posted, so the listener already sees it.
    SDKSharePreference.setAuthSubExpireTime(this.context, expireTime);
    this.commplatform.getActivity(this.context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        listener.callback(0, 0);
      }
    });
  }

  /**
   * These paths call the listener directly on the calling thread. Only cancel and common-interface
   * errors also record timing.
   */
  public void onCanceled(Object tag)
  {
    // The listener runs before the time is read, so the elapsed value includes the time the
    // listener takes.
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", now - this.startTime + "", "-1");
  }

  public boolean onCommonInterfaceError(Object tag, int resultCode, String message)
  {
    this.listener.callback(-1, -28004);
    long now = System.currentTimeMillis();
    // This path reports the server's resultCode, while cancel reports "-1".
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/queryAuthSubExt.action", now - this.startTime + "", resultCode + "");
    return true;
  }

  public void onConnectError(Object tag, int resultCode)
  {
    this.listener.callback(-1, -28004);
  }

  public void onHttpError(Object tag, int resultCode)
  {
    this.listener.callback(-1, -28004);
  }

  public void onRequestTimeout(Object tag)
  {
    this.listener.callback(-1, -28004);
  }
}
