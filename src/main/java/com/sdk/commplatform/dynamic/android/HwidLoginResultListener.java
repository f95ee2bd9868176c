/*
 * Parses the JSON string returned by the account SDK login and decides whether to go on to the
 * server login. An empty string, unparseable JSON, or any resultCode other than "000000" clears
 * loginInProgress, reports a failed login and gives the listener -1. On success the user id and
 * account name are stored on the Commplatform fields, and sdkLogin starts with a
 * HwidServerLoginCallback that holds this listener and the start time. That callback later reads
 * those fields.
 */
package com.sdk.commplatform.dynamic.android;

import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class HwidLoginResultListener
  implements OnInvokeAPIListener
{
  final Commplatform commplatform;
  final CallbackListener listener;
  
  HwidLoginResultListener(Commplatform commplatform, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.listener = listener;
  }
  
  @Override
  public void onResult(int apiType, String code, String jsonResult)
  {
    if (StringProcess.isNullText(jsonResult))
    {
      Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult is null");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      Commplatform.loginInProgress = false;
      this.listener.callback(-1, null);
      return;
    }
    // The result carries the login token, so only its size is logged.
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult length = " + jsonResult.length());
    // A parse failure leaves json null, which lands in the same failure branch as an empty result.
    JSONObject json;
    try
    {
      json = new JSONObject(jsonResult);
    }
    catch (JSONException e)
    {
      Logger.e("NdCommplatform", "loginHiGameWithSDK() | JSONException, e = " + e.getMessage());
      json = null;
    }
    String resultCode = "";
    // The shared user id and account name are reset to "" for every non-empty result, so values
    // from an earlier login never carry into this one.
    this.commplatform.hwidUserId = "";
    String token = "";
    this.commplatform.hwidAccountName = "";
    if (json != null)
    {
      // Keys are read one at a time. A JSONException partway through keeps the values already read
      // and the defaults for the rest, and the resultCode check below still decides.
      try
      {
        if (json.has("resultCode")) {
          resultCode = json.getString("resultCode");
        }
        if (json.has("userId")) {
          this.commplatform.hwidUserId = json.getString("userId");
        }
        if (json.has("token")) {
          token = json.getString("token");
        }
        if (json.has("accountName")) {
          this.commplatform.hwidAccountName = json.getString("accountName");
        }
      }
      catch (JSONException e)
      {
        Logger.e("NdCommplatform", "HWID SDK login | Exception = " + e.getMessage());
      }
      // "000000" goes on to the server login. Any other code, including a missing one, fails
      // with -1.
      if ("000000".equals(resultCode))
      {
        Logger.d("NdCommplatform", "loginHiGameWithSDK() | HWIDSDK login onSuccess");
        long startTime = System.currentTimeMillis();
        // loginInProgress stays set on this branch; HwidServerLoginCallback clears it when the
        // server answers.
        this.commplatform.sdkLogin(Commplatform.appContext, this.commplatform.hwidUserId, token, new HwidServerLoginCallback(this, startTime));
      }
      else
      {
        Commplatform.loginInProgress = false;
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
        this.listener.callback(-1, null);
      }
    }
    else
    {
      Commplatform.loginInProgress = false;
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      this.listener.callback(-1, null);
    }
  }
}
