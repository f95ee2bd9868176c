/*
 * Receives the events of one ad picture download and records where the picture was saved. When the
 * download finishes, onFinish builds a new AdShowModel from the given model's fields plus the
 * saved path. It passes that model to AdPicTableAdapter.update with the shared application
 * context. The other events are only logged or ignored.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.database.AdPicTableAdapter;
import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

class AdPicDownloadListener implements DownLoadListener {
    final Commplatform owner;
    final AdShowModel adModel;
    final String filePath;

    AdPicDownloadListener(Commplatform owner, AdShowModel model, String path) {
        this.owner = owner;
        adModel = model;
        filePath = path;
    }

    @Override
    public void onError(Object invoker, int code, String msg) {
        Logger.d("NdCommplatform", "down  onError code = " + code + " message " + msg);
    }

    @Override
    public void onFinish(Object invoker, byte[] data, int versionCode) {
        Logger.d("NdCommplatform", "down  onFinish ");
        // A new model is filled instead of setting filePath on adModel, so the caller's model
        // stays as it was. The downloaded bytes and versionCode are not used; only the path given
        // to the constructor is stored.
        AdShowModel copy = new AdShowModel();
        copy.order = adModel.order;
        copy.picUrl = adModel.picUrl;
        copy.link = adModel.link;
        copy.adType = adModel.adType;
        copy.linkType = adModel.linkType;
        copy.filePath = filePath;
        AdPicTableAdapter.update(Commplatform.appContext, copy);
    }

    @Override
    public void onPause(Object invoker, int progress, int total) {
    }

    @Override
    public void onProgress(Object invoker, int percent) {
        Logger.d("NdCommplatform", "down  onProgress percent = " + percent);
    }

    @Override
    public void onStart() {
        Logger.d("NdCommplatform", "down  onStart ");
    }
}
