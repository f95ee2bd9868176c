/*
 * Finishes a portrait change after its file upload. On success it builds a new profile that keeps
 * the nickname and uses the returned portrait, then passes that profile and the local file path to
 * doModifyUser. Every other outcome ends at the listener with a code and null data.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.java.http.fileupload.callback.FileUploadCallBack;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.UserProfile;

class PortraitUploadCallback
  implements FileUploadCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final UserProfile profile;
  final Context context;
  final String filePath;

  PortraitUploadCallback(Commplatform commplatform, CallbackListener listener, UserProfile profile, Context context, String filePath)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.profile = profile;
    this.context = context;
    this.filePath = filePath;
  }
  
  public void fileUploadFailed(int resultCode)
  {
    Logger.d("NdCommplatform", "fileUpload | fileUploadFailed, resultCode=" + resultCode);
    // Upload failure always maps to -13; resultCode is only logged.
    listener.callback(-13, null);
  }
  
  public void fileUploadSuccess(String portrait)
  {
    Logger.d("NdCommplatform", "fileUpload | fileUploadSuccess, filePath=" + portrait);
    // A fresh profile carries only nickname and portrait, so any other field of the passed profile
    // stays at its default in what doModifyUser receives.
    UserProfile userProfile = new UserProfile();
    userProfile.nickName = profile.nickName;
    userProfile.portrait = portrait;
    commplatform.doModifyUser(context, filePath, userProfile, listener);
  }
  
  public void onCanceled(Object tag)
  {
    Logger.d("NdCommplatform", "fileUpload | onCanceled");
    listener.callback(-12, null);
  }
  
  public boolean onCommonInterfaceError(Object tag, int code, String message)
  {
    Logger.d("NdCommplatform", "fileUpload | onCommonInterfaceError");
    // Interface, connect and HTTP errors all collapse to -1, and their codes and message are
    // dropped.
    listener.callback(-1, null);
    return true;
  }
  
  public void onConnectError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "fileUpload | onConnectError");
    listener.callback(-1, null);
  }
  
  public void onHttpError(Object tag, int code)
  {
    Logger.d("NdCommplatform", "fileUpload | onHttpError");
    listener.callback(-1, null);
  }
  
  public void onRequestTimeout(Object tag)
  {
    Logger.d("NdCommplatform", "fileUpload | onRequestTimeout");
    // A timeout gets its own code, -23002, unlike the other network errors.
    listener.callback(-23002, null);
  }
}
