package com.sdk.commplatform.dynamic.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.sdk.commplatform.OnInitCompleteListener;
import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.AppInfo;

class Commplatform$7
  implements Runnable
{
  final Commplatform commplatform;
  final Activity activity;
  final AppInfo info;
  final OnInitCompleteListener listener;

  Commplatform$7(Commplatform commplatform, Activity activity, AppInfo info, OnInitCompleteListener listener)
  {
    this.commplatform = commplatform;
    this.activity = activity;
    this.info = info;
    this.listener = listener;
  }
  
  public void run()
  {
    Logger.i("NdCommplatform", "this is in main thread!");
    
    if (commplatform.hasPermission)
    {
      commplatform.innerinit(activity, info, listener);
    }
    else
    {
      // Open the permission screen first; initialization continues from its callback
      new Handler().postDelayed(new Runnable()
      {
        // new Handler() binds to the calling thread's Looper, so this runs on that same thread
        // about 3000 ms later.
        public void run()
        {
          Intent intent = new Intent();
          intent.setClass(activity, ProxyActivity.class);
          intent.putExtra("extra.class", "com.sdk.commplatform.dynamic.android.ui.permission.EmptyActivity");
          activity.startActivity(intent);
          // The callback clears itself after running, so innerinit runs once per permission pass.
          EmptyActivity.setCallback(() -> {
            commplatform.innerinit(activity, info, listener);
            EmptyActivity.setCallback(null);
          });
        }
      }, 3000L);
    }
  }
}
