/*
 * Relays download events from the download manager into the owning DownloadService. Start and
 * progress mark the service as busy, and progress is forwarded to the caller's handler in
 * whole-percent steps. Completion notifies both the service's internal handler, which then
 * verifies or patches, and the caller. An error is posted internally as a failure, so the
 * downloaded files get deleted.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_PATCH_FAILED;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_UPDATE_COMPLETE;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.TAG;

import android.os.Message;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.log.Logger;

class DownloadListenerImpl implements DownLoadListener {
    final DownloadService service;

    DownloadListenerImpl(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    public void onProgress(Object tag, int percent) {
        Logger.i(TAG, "down  onProgress percent = " + percent);
        service.downloading = true;
        // Forwards only when the percentage has risen by at least one over the last value sent;
        // with lastProgress 5, a report of 5 is dropped and 6 is sent and stored. Since
        // lastProgress starts at 0, a report of 0 is never forwarded.
        if (percent >= service.lastProgress + 1) {
            service.lastProgress = percent;
            Message.obtain(service.callbackHandler, DownloadService.DOWNLOAD_PROCESS, Integer.valueOf(service.lastProgress)).sendToTarget();
        }
    }

    @Override
    public void onStart() {
        Logger.i(TAG, "down  onStart ");
        service.downloading = true;

    }

    @Override
    public void onFinish(Object tag, byte[] bytes, int length) {
        Logger.i(TAG, "down  onFinish ");
        service.innerHandler.sendEmptyMessage(MSG_UPDATE_COMPLETE);
        service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_COMPLETE);

    }

    @Override
    public void onError(Object tag, int errcode, String msg) {
        Logger.i(TAG, "down  onError code = " + errcode + " message " + msg);
        service.innerHandler.sendEmptyMessage(MSG_PATCH_FAILED);
    }

    @Override
    public void onPause(Object tag, int pos, int total) {

    }

}
