/*
 * Handles the download of a new SDK package into a temporary file, gamesdktmp.apk. On finish, the
 * native wrapper checks the file's hash. A matching file replaces gamesdk.apk by delete then
 * rename, and a mismatching file is deleted. An error deletes any partial temp file. Both outcomes
 * send an update event titled with the current and offered SDK versions. On finish, an update type
 * of 1 also sets needForceUpgrade on the owner and in preferences.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.login.data.InitResultModel;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.framework.util.SdkUtils;

import java.io.File;

class SdkDownloadListener implements DownLoadListener {
    final Commplatform owner;
    final InitResultModel initResult;

    SdkDownloadListener(Commplatform owner, InitResultModel result) {
        this.owner = owner;
        initResult = result;
    }

    @Override
    public void onError(Object invoker, int code, String msg) {
        // The title is "current|offered", for example "3.2|3.3". The reason joins code and
        // message, such as "404 : not found".
        String title = Commplatform.getCurrentSdkVersion() + "|" + initResult.sdkFile.sdkVersion;
        String reason = code + " : " + msg;
        DataReportUtils.submitEvent("update", title, reason, 1L);
        Logger.d("NdCommplatform", "sdkFile  onError code = " + code + " message " + msg);
        File tmp = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (tmp.exists()) {
            Logger.d("NdCommplatform", "onError, downloadsdk.delete:" + tmp.delete());
        }
    }

    @Override
    public void onFinish(Object invoker, byte[] data, int versionCode) {
        String title = Commplatform.getCurrentSdkVersion() + "|" + initResult.sdkFile.sdkVersion;
        DataReportUtils.submitEvent("update", title, "success", 1L);
        Logger.d("NdCommplatform", "sdkFile  onFinish ");

        File tmp = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdktmp.apk");
        if (tmp.exists()) {
            Logger.d("NdCommplatform", "gamesdktmp  exist ");

            if (JniUtilsWrapper.isSameSdkHash(tmp.getAbsolutePath())) {
                Logger.d("NdCommplatform", "gamesdktmp  is valid ");

                // The old file is deleted first because File.renameTo may fail when the target
                // exists, depending on the platform. Both branches rename to the same path and
                // only log the result, so a failed rename leaves gamesdktmp.apk in place.
                File target = SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk");
                if (target.exists()) {
                    Logger.d("NdCommplatform", "gamesdk  is exists ");
                    Logger.d("NdCommplatform", "downloadDynamicApk, oldDownloadsdk.delete:" + target.delete());
                    boolean renamed = tmp.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                    Logger.d("NdCommplatform", "downloadDynamicApk, renameTo:" + renamed);
                } else {
                    Logger.d("NdCommplatform", "gamesdk  is not exists ");
                    boolean renamed = tmp.renameTo(SdkUtils.getDownloadSdkFile(Commplatform.appContext, "gamesdk.apk"));
                    Logger.d("NdCommplatform", "downloadsdk.renameTo:" + renamed);
                }
            } else {
                Logger.d("NdCommplatform", "gamesdktmp  is invalid ");
                Logger.d("NdCommplatform", "onFinish, downloadsdk.delete:" + tmp.delete());
            }
        }

        // This runs whether or not the temp file existed or passed the hash check, so every finish
        // with update type 1 flags a force upgrade.
        if (initResult.sdkFile.sdkUpdateType == 1) {
            owner.needForceUpgrade = true;
            SDKSharePreference.setIsNeedDynamicForceUpgrade(Commplatform.appContext, true);
        }
    }

    @Override
    public void onPause(Object invoker, int progress, int total) {
    }

    @Override
    public void onProgress(Object invoker, int percent) {
        Logger.d("NdCommplatform", "sdkFile  onProgress percent = " + percent);
    }

    @Override
    public void onStart() {
        Logger.d("NdCommplatform", "sdkFile  onStart ");
    }
}
