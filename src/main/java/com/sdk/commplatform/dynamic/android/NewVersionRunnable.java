/*
 * Runs on whichever thread executes it and turns one AppFile version record into UpdateUiInfo for
 * the platform that the owning CheckVersionResultCallback holds.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.java.http.login.data.AppFile;
import com.sdk.commplatform.dynamic.java.http.login.data.UpdateUiInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Copies the new version details from appFile into an UpdateUiInfo and passes it to showUpdate.
 */
class NewVersionRunnable implements Runnable {
    final CheckVersionResultCallback parent;
    final AppFile appFile;

    /**
     * Only the references are stored, so appFile's fields are read when run executes, not when
     * this task is built.
     */
    NewVersionRunnable(CheckVersionResultCallback parent, AppFile appFile) {
        this.parent = parent;
        this.appFile = appFile;
    }

    @Override
    public void run() {
        Logger.d("NdCommplatform", "NewVersion");
        UpdateUiInfo updateUiInfo = new UpdateUiInfo();
        updateUiInfo.setAppSize(Integer.valueOf(this.appFile.size).intValue());
        updateUiInfo.setMandatoryUpdate(this.appFile.mandatoryUpdate);
        updateUiInfo.setPatchSize(this.appFile.patchSize);
        updateUiInfo.setPatchURL(this.appFile.patchURL);
        updateUiInfo.setUrl(this.appFile.url);
        // fromSetting is always true for info built here.
        updateUiInfo.setFromSetting(true);
        updateUiInfo.setVerCode(this.appFile.versionCode);
        // Only the update info is passed to showUpdate; its other two arguments are null.
        this.parent.platform.showUpdate(updateUiInfo, null, null);
    }
}
