/*
 * Receives the game shell's init-and-auth outcome and forwards it to the caller's
 * CallbackListener, reporting each outcome as an InitGameShell interface event. Success also shows
 * a toast built from the SDK's string resources and passes 0 with 0. Failure passes -1 with the
 * detail -28004.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Context;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.dynamic.R;
import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.ui.IGameShellToSdkCallBack;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

class GameShellResultCallback
  implements IGameShellToSdkCallBack
{
  final Commplatform commplatform;
  final CallbackListener listener;
  final Context context;

  GameShellResultCallback(Commplatform commplatform, CallbackListener listener, Context context)
  {
    this.commplatform = commplatform;
    this.listener = listener;
    this.context = context;
  }

  public void initAndAuthSubSuccess()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack success");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "InitGameShell", "success", 0L);
    // The toast runs before the listener, so the message appears even if the listener's callback
    // throws.
    PlatformTools.showToast(this.context, this.commplatform.getSdkResources().getResources().getString(R.string.game_shell_start));
    this.listener.callback(0, 0);
  }

  public void initOrAuthSubFailed()
  {
    Logger.d("NdCommplatform", "IGameShellToSdkCallBack failed");
    DataReportUtils.submitInterfaceEvent("gameSDKAPI", "InitGameShell", "fail", 0L);
    // listener is used without a null check, so it must be set at construction.
    this.listener.callback(-1, -28004);
  }
}
