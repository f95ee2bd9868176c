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
  
  HwidTokenCheckCallback(Commplatform commplatform, CallbackListener listener, String token)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.token = token;
  }
  
  /**
   * All non-valid outcomes take the same loginHiGameWithSDK path: invalid token, cancel, interface,
   * connect and HTTP errors, and timeout.
   */
  @Override
  public void invalid(int resultCode)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onCanceled(Object tag)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
    return true;
  }
  
  @Override
  public void onConnectError(Object tag, int code)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onHttpError(Object tag, int code)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void onRequestTimeout(Object tag)
  {
    this.commplatform.loginHiGameWithSDK(this.listener);
  }
  
  @Override
  public void valid(int resultCode, String expires)
  {
    // Cleared before the listener is called, so the flag is already reset when the game gets the
    // result.
    Commplatform.loginInProgress = false;
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
    DataReportUtils.setAccountType("3rd:HW");
    // An empty second value skips updateSession, and the expiry below is read from whatever is
    // already stored.
    if (!StringUtil.isEmpty(expires)) {
      this.commplatform.updateSession(this.token, expires);
    }
    LoginInfo info = new LoginInfo();
    // The account and VIP fields come from stored preferences, not from this response.
    info.setUserId(SDKSharePreference.getLoginAccount(Commplatform.appContext));
    info.setToken(this.token);
    info.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
    info.setAccount(SDKSharePreference.getHwidSdkLoginAccountName(Commplatform.appContext));
    info.setVipStatus(SDKSharePreference.getIsVip(Commplatform.appContext));
    info.setVipType(SDKSharePreference.getVipType(Commplatform.appContext));
    info.setVipPkgName(SDKSharePreference.getVipPackageName(Commplatform.appContext));
    this.listener.callback(0, info);
  }
}
