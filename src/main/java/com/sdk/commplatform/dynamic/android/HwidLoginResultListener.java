package com.sdk.commplatform.dynamic.android;

import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the account SDK's JSON result. On "000000" it starts the server login with the returned
 * user id and token.
 */
class HwidLoginResultListener
  implements OnInvokeAPIListener
{
  final Commplatform commplatform;
  final CallbackListener listener;
  
  HwidLoginResultListener(Commplatform paramCommplatform, CallbackListener paramCallbackListener)
  {
    this.commplatform = paramCommplatform;
    this.listener = paramCallbackListener;
  }
  
  @Override
  public void onResult(int paramInt, String paramString1, String paramString2)
  {
    // Null or blank text fails at once with -1.
    if (StringProcess.isNullText(paramString2))
    {
      Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult is null");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      Commplatform.loginInProgress = false;
      this.listener.callback(-1, null);
      return;
    }
    // The result carries the login token, so only its size is logged.
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | jsonResult length = " + paramString2.length());
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(paramString2);
    }
    catch (JSONException localJSONException)
    {
      Logger.e("NdCommplatform", "loginHiGameWithSDK() | JSONException, e = " + localJSONException.getMessage());
      localJSONObject = null;
    }
    // These are reset before parsing, so a missing key, or a getString failure partway through,
    // leaves "" and not a value from an earlier login. After a failure the later keys are not
    // read.
    String resultCode = "";
    this.commplatform.hwidUserId = "";
    String token = "";
    this.commplatform.hwidAccountName = "";
    if (localJSONObject != null)
    {
      try
      {
        if (localJSONObject.has("resultCode")) {
          resultCode = localJSONObject.getString("resultCode");
        }
        if (localJSONObject.has("userId")) {
          this.commplatform.hwidUserId = localJSONObject.getString("userId");
        }
        if (localJSONObject.has("token")) {
          token = localJSONObject.getString("token");
        }
        if (localJSONObject.has("accountName")) {
          this.commplatform.hwidAccountName = localJSONObject.getString("accountName");
        }
      }
      catch (JSONException localJSONException)
      {
        Logger.e("NdCommplatform", "HWID SDK login | Exception = " + localJSONException.getMessage());
      }
      // "000000" goes on to the server login. Any other code, including a missing one, fails
      // with -1.
      if ("000000".equals(resultCode))
      {
        Logger.d("NdCommplatform", "loginHiGameWithSDK() | HWIDSDK login onSuccess");
        long l = System.currentTimeMillis();
        this.commplatform.sdkLogin(Commplatform.appContext, this.commplatform.hwidUserId, token, new HwidServerLoginCallback(this, l));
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
      // JSON that could not be parsed ends here with -1.
      Commplatform.loginInProgress = false;
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
      this.listener.callback(-1, null);
    }
  }
}
