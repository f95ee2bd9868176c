package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.http.login.callback.ValidTokenCallback;
import com.sdk.commplatform.entry.LoginInfo;

/**
 * Handles the result of a token validity check. Success calls the listener directly, and every
 * other outcome goes through Commplatform.loginHiGameWithSDK with the same listener.
 */
class HwidTokenCheckCallback
  implements ValidTokenCallback
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final String token;
  
  HwidTokenCheckCallback(Commplatform paramCommplatform, CallbackListener paramCallbackListener, String paramString)
  {
    this.commplatform = paramCommplatform;
    this.listener = paramCallbackListener;
    this.token = paramString;
  }
  
  /**
   * All non-valid outcomes take the same loginHiGameWithSDK path: invalid token, cancel, interface,
   * connect and HTTP errors, and timeout.
   */
  @Override
  public void invalid(int paramInt)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onCanceled(Object paramObject)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public boolean onCommonInterfaceError(Object paramObject, int paramInt, String paramString)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
    return true;
  }
  
  @Override
  public void onConnectError(Object paramObject, int paramInt)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onHttpError(Object paramObject, int paramInt)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onRequestTimeout(Object paramObject)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void valid(int paramInt, String paramString)
  {
    // Cleared before the listener is called, so the flag is already reset when the game gets the
    // result.
    Commplatform.loginInProgress = false;
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
    DataReportUtils.setAccountType("3rd:HW");
    // An empty second value skips updateSession, and the expiry below is read from whatever is
    // already stored.
    if (!StringUtil.isEmpty(paramString)) {
      this.commplatform.updateSession(this.token, paramString);
    }
    LoginInfo localLoginInfo = new LoginInfo();
    // The account and VIP fields come from stored preferences, not from this response.
    localLoginInfo.setUserId(SDKSharePreference.getLoginAccount(Commplatform.appContext));
    localLoginInfo.setToken(this.token);
    localLoginInfo.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
    localLoginInfo.setAccount(SDKSharePreference.getHwidSdkLoginAccountName(Commplatform.appContext));
    localLoginInfo.setVipStatus(SDKSharePreference.getIsVip(Commplatform.appContext));
    localLoginInfo.setVipType(SDKSharePreference.getVipType(Commplatform.appContext));
    localLoginInfo.setVipPkgName(SDKSharePreference.getVipPackageName(Commplatform.appContext));
    this.listener.callback(0, localLoginInfo);
  }
}
