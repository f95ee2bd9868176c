package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.os.Handler;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

class MainThreadInitTask
  implements Runnable
{
  final Commplatform commplatform;
  final Activity context;
  final AppInfo initInfo;
  final OnInitCompleteListener initCallback;

  MainThreadInitTask(Commplatform commplatform, Activity activity, AppInfo info, OnInitCompleteListener listener)
  {
    this.commplatform = commplatform;
    this.context = activity;
    this.initInfo = info;
    this.initCallback = listener;
  }
  
  public void run()
  {
    Logger.i("NdCommplatform", "this is in main thread!");
    
    if (commplatform.hasPermission)
    {
      commplatform.innerinit(context, initInfo, initCallback);
    }
    else
    {
      // Open the permission screen first; initialization continues from its callback.
      // new Handler() binds to the calling thread's Looper, so the check runs on that same
      // thread about 3000 ms later.
      new Handler().postDelayed(new InnerinitPermissionCheck(this), 3000L);
    }
  }
}
