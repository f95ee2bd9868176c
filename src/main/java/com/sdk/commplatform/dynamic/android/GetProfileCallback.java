/*
 * Turns the outcome of a user-profile query into a CallbackListener result. The result is
 * delivered on the UI thread of the activity obtained from the stored context. Every outcome is
 * first reported as a getProfile interface event. Cancel maps to -12 and query failure to -13;
 * interface, connection, HTTP and timeout errors all map to -1 with null data. Success packs the
 * profile into a Bundle and returns it with 0.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;
import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.http.usermanager.UserProfile;
import com.sdk.commplatform.dynamic.java.http.usermanager.callback.QueryUserCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfileBundleEnum;

class GetProfileCallback
  implements QueryUserCallback
{
  final Commplatform commplatform;
  final Context context;
  final CallbackListener listener;

  GetProfileCallback(Commplatform commplatform, Context context, CallbackListener listener)
  {
    this.commplatform = commplatform;
    this.context = context;
    this.listener = listener;
  }
  
  public void onCanceled(Object tag)
  {
    // Posting through runOnUiThread means the listener runs later on the main thread, not on the
    // thread that delivered the cancel.
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | onCanceled");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "cancel", 0L);
        listener.callback(-12, null);
      }
    });
  }
  
  /**
   * The error code and message are not forwarded to the listener, and the method returns true
   * whatever they are.
   */
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | onCommonInterfaceError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-1, null);
      }
    });
    return true;
  }
  
  /**
   * Connection, HTTP and timeout failures all give the same -1 as an interface error, so the
   * caller cannot tell these cases apart.
   */
  public void onConnectError(Object tag, int code)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | onConnectError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-1, null);
      }
    });
  }
  
  public void onHttpError(Object tag, int code)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | onHttpError");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-1, null);
      }
    });
  }
  
  public void onRequestTimeout(Object tag)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | onRequestTimeout");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-1, null);
      }
    });
  }
  
  /**
   * resultCode is only logged; the listener gets -13 whatever code the server sent.
   */
  public void queryUserFailed(final int resultCode)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | queryUserFailed, resultCode = " + resultCode);
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "fail", 0L);
        listener.callback(-13, null);
      }
    });
  }
  
  /**
   * userProfile must be non-null, because its fields are read inside the posted Runnable without a
   * check.
   */
  public void queryUserSuccess(final UserProfile userProfile)
  {
    commplatform.getActivity(context).runOnUiThread(new Runnable()
    {
      public void run()
      {
        Logger.d("NdCommplatform", "getProfile | queryUserSuccess");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "getProfile", "success", 0L);
        Logger.d("NdCommplatform", "getProfile nickName = " + userProfile.nickName);
        Logger.d("NdCommplatform", "getProfile portrait = " + userProfile.portrait);
        Logger.d("NdCommplatform", "getProfile uid = " + userProfile.uid);
        Logger.d("NdCommplatform", "getProfile accountName = " + userProfile.accountName);
        Logger.d("NdCommplatform", "getProfile vipStatus = " + userProfile.vipStatus);
        Logger.d("NdCommplatform", "getProfile vipType = " + userProfile.vipType);
        Logger.d("NdCommplatform", "getProfile vipPkgName = " + userProfile.vipPkgName);
        // Keys are the names of UserProfileBundleEnum constants, except pkgId, which uses a
        // literal key.
        Bundle bundle = new Bundle();
        bundle.putString(UserProfileBundleEnum.nickName.name(), userProfile.nickName);
        bundle.putString(UserProfileBundleEnum.portrait.name(), userProfile.portrait);
        bundle.putString(UserProfileBundleEnum.uid.name(), userProfile.uid);
        bundle.putString(UserProfileBundleEnum.accountName.name(), userProfile.accountName);
        bundle.putInt(UserProfileBundleEnum.vipStatus.name(), userProfile.vipStatus);
        // vipType is stored under the name of the vipTpye constant as spelled there, so readers
        // must look it up with that same constant.
        bundle.putInt(UserProfileBundleEnum.vipTpye.name(), userProfile.vipType);
        bundle.putString(UserProfileBundleEnum.vipPkgName.name(), userProfile.vipPkgName);
        bundle.putString("pkgId", userProfile.pkgId);
        // Success is the only path in this class that passes non-null data to the listener.
        listener.callback(0, bundle);
      }
    });
  }
}
