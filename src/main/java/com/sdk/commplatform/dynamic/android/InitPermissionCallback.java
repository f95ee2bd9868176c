/*
 * Handles the answer to the permission prompt shown during init. Confirming runs
 * Commplatform.innerinit with the activity, app info and listener held here, so init resumes with
 * the same inputs. Refusing ends init at once by giving the listener 1.
 */
package com.sdk.commplatform.dynamic.android;

import android.app.Activity;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.android.ui.permission.PermissionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

class InitPermissionCallback
  implements PermissionCallback
{
  final Commplatform commplatform;
  final OnInitCompleteListener listener;
  final Activity activity;
  final AppInfo info;
  
  InitPermissionCallback(Commplatform commplatform, OnInitCompleteListener listener, Activity activity, AppInfo info)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.activity = activity;
    this.info = info;
  }
  
  @Override
  public void confirmPermission()
  {
    Logger.d("NdCommplatform", "confirmPermission");
    this.commplatform.innerinit(this.activity, this.info, this.listener);
  }
  
  @Override
  public void refusePermission()
  {
    Logger.d("NdCommplatform", "refusePermission");
    // innerinit is not called on this path, so no further init work runs after a refusal.
    this.listener.finishInitProcess(1);
  }
}
