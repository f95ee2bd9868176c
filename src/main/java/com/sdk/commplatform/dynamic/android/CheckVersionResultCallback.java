/*
 * Acts on the result of the version check. A new version with a downloadable package or patch
 * posts NewVersionRunnable to the current Activity, and no new version opens NoUpdateActivity
 * through ProxyActivity. Every callback submits a gameSDKAPI checkVersion event with duration 0.
 * Some also file a RecordDataUtil report with the elapsed milliseconds since startTime.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.CheckVersionCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.CheckVersionResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class CheckVersionResultCallback
  implements CheckVersionCallback
{
  final Commplatform platform;
  /**
   * Read only by the onConnectError log; the new-version runnable goes to
   * Commplatform.currentActivity instead.
   */
  final Activity activity;
  final long startTime;

  CheckVersionResultCallback(Commplatform commplatform, Activity activity, long startTime)
  {
    this.platform = commplatform;
    this.activity = activity;
    this.startTime = startTime;
  }

  public void checkVersionFailure(int resultCode)
  {
    Logger.d("NdCommplatform", "checkVersion checkVersionFailure");
    // Failures submit "fail" with duration 0; the elapsed time goes only into the report below.
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
    long now = System.currentTimeMillis();
    // The report carries the elapsed time, e.g. "420" for a failure 420 ms after startTime, and
    // the result code as text.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", now - this.startTime + "", resultCode + "");
  }

  public void newVersion(CheckVersionResultModel model)
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "success", 0L);
    // Only the first entry of model.appFile is looked at.
    final AppFile appFile = model.appFile.elementAt(0);
    // A new version is offered only when a full package or a patch can be downloaded
    if (appFile != null
        && ((appFile.url != null && !appFile.url.equals(""))
            || (appFile.patchURL != null && !appFile.patchURL.equals(""))))
    {
      Logger.d("NdCommplatform", "NewVersion startPage mActivity = " + Commplatform.currentActivity);
      // NewVersionRunnable receives this callback and the chosen entry.
      Commplatform.currentActivity.runOnUiThread(new NewVersionRunnable(this, appFile));
    }
    long now = System.currentTimeMillis();
    // The report says "0 new Version" whether or not a download was found.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", now - this.startTime + "", "0 new Version");
  }

  public void noNewVersion()
  {
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "success", 0L);
    Intent intent = new Intent();
    intent.setClass(Commplatform.appContext, ProxyActivity.class);
    // ProxyActivity reads this extra and creates the named screen by reflection.
    intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.NoUpdateActivity");
    // Started from the application context, so the screen needs a task of its own.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    Commplatform.appContext.startActivity(intent);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", now - this.startTime + "", "0 No new Version");
  }

  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "checkVersion onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "cancel", 0L);
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", now - this.startTime + "", "-1");
  }

  public boolean onCommonInterfaceError(Object tag, int resultCode, String message)
  {
    Logger.d("NdCommplatform", "checkVersion onCommonInterfaceError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
    long now = System.currentTimeMillis();
    // This error is reported as "-1", not with resultCode, the same as cancel.
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/checkVersion.action", now - this.startTime + "", "-1");
    return true;
  }

  /**
   * Connect, HTTP and timeout errors only submit the fail event and file no RecordDataUtil report.
   */
  public void onConnectError(Object tag, int resultCode)
  {
    Logger.d("NdCommplatform", "checkVersion onConnectError activity = " + this.activity);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
  }

  public void onHttpError(Object tag, int resultCode)
  {
    Logger.d("NdCommplatform", "checkVersion onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
  }

  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "checkVersion onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "checkVersion", "fail", 0L);
  }
}
