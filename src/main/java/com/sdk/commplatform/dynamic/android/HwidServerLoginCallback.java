/*
 * Finishes the account-SDK login once the server replies, always reporting through the listener
 * held by its HwidLoginResultListener. Each outcome clears loginInProgress, submits a login event
 * and sends a fixed code. Success sends 0 with a LoginInfo; failure and interface errors send -1,
 * cancel sends -12, connect errors and timeouts send -7, and HTTP errors send -2. Success also
 * saves the account in preferences, sets the session through updateSession and reports the elapsed
 * time.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.RecordDataUtil;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.login.callback.ClientLoginCallback;
import com.sdk.commplatform.dynamic.java.http.login.data.ClientLoginResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginInfo;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Handles the server login that HwidLoginResultListener starts once the account result succeeds. startTime
 * is taken just before sdkLogin, so success can report the elapsed milliseconds.
 */
class HwidServerLoginCallback
  implements ClientLoginCallback
{
  /**
   * Both the caller's listener and the Commplatform instance are reached through this listener.
   */
  final HwidLoginResultListener apiListener;
  final long startTime;
  
  HwidServerLoginCallback(HwidLoginResultListener apiListener, long startTime)
  {
    this.apiListener = apiListener;
    this.startTime = startTime;
  }
  
  @Override
  public void clientLoginFail(int resultCode)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | clientLoginFail resultCode = " + resultCode);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-1, null);
  }
  
  @Override
  public void clientLoginSuccess(ClientLoginResultModel result)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | clientLoginSuccess");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "success", 0L);
    DataReportUtils.setAccountType("3rd:HW");
    // HwidLoginResultListener stores the user id and account name on Commplatform before it calls
    // sdkLogin.
    SDKSharePreference.setHWIDSDKLoginUserID(Commplatform.appContext, this.apiListener.commplatform.hwidUserId);
    SDKSharePreference.setLoginAccountType(Commplatform.appContext, 4);
    SDKSharePreference.setLoginStatus(Commplatform.appContext, LoginStatus.AccountLogin.toString());
    // The server's userID becomes the stored login account, while the SDK user id was saved
    // separately just above, so both are kept.
    SDKSharePreference.setLoginAccount(Commplatform.appContext, result.userID);
    SDKSharePreference.setHwidSdkLoginAccountName(Commplatform.appContext, this.apiListener.commplatform.hwidAccountName);
    SDKSharePreference.setPhoneNumber(Commplatform.appContext, result.profile.msisdn);
    this.apiListener.commplatform.updateSession(result.token, String.valueOf(result.expires));
    LoginInfo info = new LoginInfo();
    info.setUserId(result.userID);
    info.setToken(result.token);
    // The expiry is read back from preferences after updateSession rather than taken from
    // result.expires, so the listener gets the value as it was stored.
    info.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
    info.setAccount(this.apiListener.commplatform.hwidAccountName);
    // Both VIP values are parsed in one try block. If isVIP fails to parse, neither value is set.
    // If only vipType fails, the VIP status is already stored and set but the type is not. In both
    // cases the listener still receives the info.
    try
    {
      Logger.d("NdCommplatform", "profile.isVIP = " + result.profile.isVIP);
      SDKSharePreference.setIsVIP(Commplatform.appContext, Integer.parseInt(result.profile.isVIP));
      info.setVipStatus(Integer.parseInt(result.profile.isVIP));
      SDKSharePreference.setVipType(Commplatform.appContext, Integer.parseInt(result.profile.vipType));
      info.setVipType(Integer.parseInt(result.profile.vipType));
    }
    catch (NumberFormatException e)
    {
      Logger.d("NdCommplatform", "Integer parser failure");
    }
    // The package name and id are stored outside the try block, so they are saved even when the
    // VIP numbers fail to parse.
    SDKSharePreference.setVipPackageName(Commplatform.appContext, result.profile.vipPackageName);
    info.setVipPkgName(result.profile.vipPackageName);
    SDKSharePreference.setVipPackageId(Commplatform.appContext, result.profile.vipPackageId);
    this.apiListener.listener.callback(0, info);
    // The time is taken after the listener returns, so the listener's run time is counted too. For
    // example, startTime 1000 and now 1350 report "350".
    long now = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(now - this.startTime), "0");
  }
  
  @Override
  public void onCanceled(Object tag)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "cancel", 0L);
    // A cancel maps to -12, the same code LoginPageCallback sends when the login page closes
    // without a login.
    this.apiListener.listener.callback(-12, null);
  }
  
  @Override
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCommonInterfaceError resultCode = " + code);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-1, null);
    return true;
  }
  
  @Override
  public void onConnectError(Object tag, int code)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onConnectError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    // Connect errors and timeouts share -7, while an HTTP error sends -2.
    this.apiListener.listener.callback(-7, null);
  }
  
  @Override
  public void onHttpError(Object tag, int code)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-2, null);
  }
  
  @Override
  public void onRequestTimeout(Object tag)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-7, null);
  }
}
