/*
 * Runs the update state machine on the Looper of the thread that created DownloadService, reacting
 * to the MSG_ codes posted by DownloadListenerImpl and PatchTask. In whole-package mode a finished
 * download is verified and installed; in patch mode it is handed to PatchTask. A verified patch
 * result is installed and the installed-package copy removed. Cancel and failure clear the
 * downloading flag and delete the downloaded files.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_PATCH_FAILED;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_PATCH_SUCCESS;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_UPDATE_CANCEL;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_UPDATE_COMPLETE;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.TAG;

import android.os.Handler;
import android.os.Message;

import com.sdk.commplatform.dynamic.java.log.Logger;

class ServiceHandler extends Handler {
    final DownloadService service;

    ServiceHandler(DownloadService service) {
        this.service = service;
    }

    private void onUpdateFailured() {
        service.downloading = false;
    }

    private void runPatchTask() {
        service.startPatchTask();
    }


    private void onUpdateInstallApk(int type) {
        // installNewApk may kill the process when it falls back to the installer intent, in which
        // case the next line never runs.
        service.installNewApk();
        service.downloading = false;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case MSG_UPDATE_COMPLETE:
                // In patch mode the downloaded file is only a patch, so it is not hash-checked
                // here; PatchTask checks the patched result instead.
                if (DownloadService.URL_TYPE_NEW == service.urlType) {
                    boolean hashValid = service.isNewApkHashValid();
                    if(hashValid){
                        Logger.i(TAG, "mHandler newapkhash = true");
                        service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_AND_INSTALL);
                        onUpdateInstallApk(service.urlType);
                    }else{
                        Logger.i(TAG, "mHandler newapkhash = false");
                        service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR);
                    }
                } else {
                    service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_PATCH_COMPLETE);
                    runPatchTask();
                }
                break;
            case MSG_UPDATE_CANCEL:
                Logger.i(TAG, "mHandler UPDATE_CANCEL");
                onUpdateFailured();
                service.cleanupDownloadFiles();
                break;
            case MSG_PATCH_SUCCESS:
                Logger.i(TAG, "mHandler UPDATE_PATCH_SUCCESS");
                service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_AND_INSTALL);
                onUpdateInstallApk(DownloadService.URL_TYPE_OLD);
                // Reached only if installNewApk returned, meaning the reflective install reported
                // success or the package file was missing.
                service.deleteOldCopy();
                break;
            case MSG_PATCH_FAILED:
                Logger.i(TAG, "mHandler UPDATE_PATCH_FAILED");
                onUpdateFailured();
                service.cleanupDownloadFiles();
                break;
            default:
                Logger.d(TAG, "UPDATE_COMPLETE, default case");
        }
    }

}
