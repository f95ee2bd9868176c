package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.DownloadAppCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Download result on the bind-failure path. Success continues through access$4600, as bindSuccess
 * does, and failure ends through access$5200.
 */
class Commplatform$22$1 implements DownloadAppCallback {
   final Commplatform$22 outer;

   Commplatform$22$1(Commplatform$22 outer) {
      this.outer = outer;
   }

   @Override
   public void downloadAndInstallAppSuccess() {
      Logger.d("NdCommplatform", "downloadAndInstallAppSuccess");
      Commplatform.access$4600(this.outer.owner, this.outer.context, this.outer.code, this.outer.listener);
   }

   @Override
   public void downloadOrInstallAppFail() {
      Logger.d("NdCommplatform", "downloadOrInstallAppFail");
      Commplatform.access$5200(this.outer.owner, this.outer.listener, this.outer.code);
   }
}
