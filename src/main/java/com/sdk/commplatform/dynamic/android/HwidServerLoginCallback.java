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
  final HwidLoginResultListener apiListener;
  final long startTime;
  
  HwidServerLoginCallback(HwidLoginResultListener param79, long paramLong)
  {
    this.apiListener = param79;
    this.startTime = paramLong;
  }
  
  /**
   * Every outcome clears loginInProgress before the listener is called. The codes are -1 for
   * failure, -12 for cancel, -7 for a connect error or timeout, and -2 for an HTTP error.
   */
  @Override
  public void clientLoginFail(int paramInt)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | clientLoginFail resultCode = " + paramInt);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-1, null);
  }
  
  @Override
  public void clientLoginSuccess(ClientLoginResultModel paramClientLoginResultModel)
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
    SDKSharePreference.setLoginAccount(Commplatform.appContext, paramClientLoginResultModel.userID);
    SDKSharePreference.setHwidSdkLoginAccountName(Commplatform.appContext, this.apiListener.commplatform.hwidAccountName);
    SDKSharePreference.setPhoneNumber(Commplatform.appContext, paramClientLoginResultModel.profile.msisdn);
    // The expiry is read back from preferences after this call, so keep this order.
    this.apiListener.commplatform.updateSession(paramClientLoginResultModel.token, String.valueOf(paramClientLoginResultModel.expires));
    LoginInfo localLoginInfo = new LoginInfo();
    localLoginInfo.setUserId(paramClientLoginResultModel.userID);
    localLoginInfo.setToken(paramClientLoginResultModel.token);
    localLoginInfo.setExpires(SDKSharePreference.getExpiresTime(Commplatform.appContext));
    localLoginInfo.setAccount(this.apiListener.commplatform.hwidAccountName);
    // isVIP is parsed first. If it is not a number, neither VIP value is stored or set, and
    // LoginInfo keeps its defaults. If only vipType fails, isVIP is already saved.
    try
    {
      Logger.d("NdCommplatform", "profile.isVIP = " + paramClientLoginResultModel.profile.isVIP);
      SDKSharePreference.setIsVIP(Commplatform.appContext, Integer.parseInt(paramClientLoginResultModel.profile.isVIP));
      localLoginInfo.setVipStatus(Integer.parseInt(paramClientLoginResultModel.profile.isVIP));
      SDKSharePreference.setVipType(Commplatform.appContext, Integer.parseInt(paramClientLoginResultModel.profile.vipType));
      localLoginInfo.setVipType(Integer.parseInt(paramClientLoginResultModel.profile.vipType));
    }
    catch (NumberFormatException localNumberFormatException)
    {
      Logger.d("NdCommplatform", "Integer parser failure");
    }
    // The package name and id are stored whether or not the parsing above succeeded.
    SDKSharePreference.setVipPackageName(Commplatform.appContext, paramClientLoginResultModel.profile.vipPackageName);
    localLoginInfo.setVipPkgName(paramClientLoginResultModel.profile.vipPackageName);
    SDKSharePreference.setVipPackageId(Commplatform.appContext, paramClientLoginResultModel.profile.vipPackageId);
    this.apiListener.listener.callback(0, localLoginInfo);
    // The time is taken after the listener returns, so the listener's run time is counted too. For
    // example, startTime 1000 and l 1350 report "350".
    long l = System.currentTimeMillis();
    RecordDataUtil.reportData(Commplatform.appContext, null, "/tpf/i/autoLogin.action", String.valueOf(l - this.startTime), "0");
  }
  
  @Override
  public void onCanceled(Object paramObject)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCanceled");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "cancel", 0L);
    this.apiListener.listener.callback(-12, null);
  }
  
  @Override
  public boolean onCommonInterfaceError(Object paramObject, int paramInt, String paramString)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onCommonInterfaceError resultCode = " + paramInt);
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-1, null);
    return true;
  }
  
  @Override
  public void onConnectError(Object paramObject, int paramInt)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onConnectError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-7, null);
  }
  
  @Override
  public void onHttpError(Object paramObject, int paramInt)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onHttpError");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-2, null);
  }
  
  @Override
  public void onRequestTimeout(Object paramObject)
  {
    Commplatform.loginInProgress = false;
    Logger.d("NdCommplatform", "loginHiGameWithSDK() | onRequestTimeout");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "login", "fail", 0L);
    this.apiListener.listener.callback(-7, null);
  }
}
