/*
 * Opens the recharge page once a login made for recharge succeeds. It updates the session, then
 * builds the recharge URL from the platform token, an auth token read through JNI from the
 * database directory, and the init app ID. It then broadcasts a loading action and loads the URL
 * in the web view. Both the end and the success paths clear the web view's callback.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

class RechargeLoginCallback
  implements OperationCallback
{
  final Commplatform commplatform;

  RechargeLoginCallback(Commplatform commplatform)
  {
    this.commplatform = commplatform;
  }

  /**
   * Both empty handlers mean this flow neither acts on an inner login nor clears a static lock;
   * all of its work is in operationSuccess and operationEnd.
   */
  public void innerLoginSuccess(String token, String expires)
  {
  }

  public void operationEnd()
  {
    Logger.d("NdCommplatform", "RECHARGE -> login -> operationEnd");
    WebviewActivity.setNdCommCallback(null);
  }

  public void operationSuccess(String token, String expires, int resultCode)
  {
    Logger.d("NdCommplatform", "expires = " + expires);
    Logger.d("NdCommplatform", "RECHARGE -> login -> operationSuccess");
    // This runs before the URL is built. The token parameter is read from
    // Commplatform.token, not from the token argument.
    this.commplatform.updateSession(token, expires);
    WebviewActivity.setNdCommCallback(null);
    StringBuffer url = new StringBuffer();
    url.append(ServerUrl.getPortalONEHttpsAddr());
    url.append("/tpf/i/recharge.action");
    url.append("?token=").append(Commplatform.token);
    url.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
    url.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));
    // The URL is logged through SafeLog with URL_QUERY_STR filtering because its query holds the
    // token and the auth token.
    SafeLog.printSafeLog("NdCommplatform", "RECHARGE url = " + url.toString(), FilterMode.URL_QUERY_STR);
    WebviewActivity.isPay = true;
    Intent intent = new Intent("showLoading_action");
    Commplatform.appContext.sendBroadcast(intent);
    WebviewActivity.loadURL(url.toString());
  }

  public void operationUnLock()
  {
  }
}
