/*
 * Turns the JSON string returned by the account SDK's profile call into a Bundle for the listener.
 * Only a parsed result with resultCode "000000" succeeds. In that case the nickname, portrait, uid
 * and account name from the JSON are combined with the VIP status, type and package name read from
 * preferences, and the listener gets 0. An empty string, unparseable JSON or any other code
 * reports a failed profile event and gives -1 with no data. Unlike the login callbacks, it touches
 * no in-progress flag.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.huawei.ability.utils.StringProcess;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.partner.callback.OnInvokeAPIListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfileBundleEnum;

import org.json.JSONException;
import org.json.JSONObject;

class HwidUserInfoListener
  implements OnInvokeAPIListener
{
  final Commplatform commplatform;
  final CallbackListener listener;
  /**
   * This context is used for the preference reads that supply the VIP values.
   */
  final Context context;

  HwidUserInfoListener(Commplatform commplatform, CallbackListener listener, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
  }
  
  public void onResult(int apiType, String code, String jsonResult)
  {
    if (StringProcess.isNullText(jsonResult))
    {
      Logger.d("NdCommplatform", "getUserInfo() | jsonResult is null");
      DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
      listener.callback(-1, null);
      return;
    }
    
    Logger.d("NdCommplatform", "getUserInfo() | jsonResult = " + jsonResult);
    JSONObject result;
    try
    {
      result = new JSONObject(jsonResult);
    }
    catch (JSONException e)
    {
      Logger.e("NdCommplatform", "loginHiGameWithSDK | JSONException, e = " + e.getMessage());
      result = null;
    }
    
    if (result != null)
    {
      // Each field defaults to "", so a key missing from a successful result puts an empty string
      // in the bundle rather than leaving the key out.
      String resultCode = "";
      String nickname = "";
      String portrait = "";
      String uid = "";
      String accountName = "";
      try
      {
        if (result.has("resultCode"))
          resultCode = result.getString("resultCode");
        if (result.has("nickname"))
          nickname = result.getString("nickname");
        if (result.has("portrait"))
          portrait = result.getString("portrait");
        if (result.has("uid"))
          uid = result.getString("uid");
        if (result.has("accountName"))
        {
          Logger.d("NdCommplatform", "has accountName");
          accountName = result.getString("accountName");
        }
      }
      catch (JSONException e)
      {
        // The fields read before the error are kept and only the account name is blanked.
        // resultCode still decides, so an error that comes after "resultCode" was read can still
        // succeed with partial fields.
        Logger.e("NdCommplatform", "Facebook login | Exception = " + e.getMessage());
        accountName = "";
      }
      
      if ("000000".equals(resultCode))
      {
        Logger.d("NdCommplatform", "getUserInfo onSuccess");
        Logger.d("NdCommplatform", "getUserInfo() | resultCode = " + resultCode + " , nickname = " + nickname + " , portrait = " + portrait + " , uid = " + uid + " ,  accountName = " + accountName);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "success", 0L);
        Bundle bundle = new Bundle();
        bundle.putString(UserProfileBundleEnum.nickName.name(), nickname);
        bundle.putString(UserProfileBundleEnum.portrait.name(), portrait);
        bundle.putString(UserProfileBundleEnum.uid.name(), uid);
        bundle.putString(UserProfileBundleEnum.accountName.name(), accountName);
        // The VIP values come from preferences written by the last login, not from this response.
        bundle.putInt(UserProfileBundleEnum.vipStatus.name(), SDKSharePreference.getIsVip(context));
        bundle.putInt(UserProfileBundleEnum.vipTpye.name(), SDKSharePreference.getVipType(context));
        bundle.putString(UserProfileBundleEnum.vipPkgName.name(), SDKSharePreference.getVipPackageName(context));
        listener.callback(0, bundle);
      }
      else
      {
        Logger.d("NdCommplatform", "getUserInfo onerror");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-1, null);
      }
      return;
    }
    
    // Reached only when the JSON failed to parse.
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
    listener.callback(-1, null);
  }
}
