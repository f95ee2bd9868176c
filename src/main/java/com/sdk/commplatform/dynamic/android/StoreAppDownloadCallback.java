package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.DownloadAppCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Download result on the bind-failure path. Success continues through storeLogin, as bindSuccess
 * does, and failure ends through jumpToLoginPage.
 */
class StoreAppDownloadCallback implements DownloadAppCallback {
   final StoreBindListener outer;

   StoreAppDownloadCallback(StoreBindListener outer) {
      this.outer = outer;
   }

   @Override
   public void downloadAndInstallAppSuccess() {
      Logger.d("NdCommplatform", "downloadAndInstallAppSuccess");
      this.outer.owner.storeLogin(this.outer.context, this.outer.code, this.outer.listener);
   }

   @Override
   public void downloadOrInstallAppFail() {
      Logger.d("NdCommplatform", "downloadOrInstallAppFail");
      this.outer.owner.jumpToLoginPage(this.outer.listener, this.outer.code);
   }
}
