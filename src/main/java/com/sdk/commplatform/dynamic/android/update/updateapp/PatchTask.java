/*
 * Turns a downloaded patch into the full new package on a background thread. doInBackground first
 * saves a trailing block from the installed-package copy and strips that copy. It then applies the
 * patch to produce newApkCopyPath, moves the result onto newApkPath and appends the saved block
 * back. onPostExecute checks the hash and posts success or failure to innerHandler, which installs
 * or cleans up. A patch failure is reported inside doInBackground and signalled by returning the
 * exception.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_PATCH_FAILED;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.MSG_PATCH_SUCCESS;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.TAG;
import static com.sdk.commplatform.dynamic.android.update.updateapp.DownloadService.oldCopyPath;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;

import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.upgrade.utils.PatchUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class PatchTask extends AsyncTask<Object, Integer, Object> {
    private ProgressDialog progressDialog;
    final DownloadService service;

    PatchTask(DownloadService downloadService) {
        service = downloadService;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.i(TAG, "onPreExecute.....");
    }

    @Override
    protected void onPostExecute(Object result) {
        // A failed patch has already reported itself in doInBackground.
        if (result instanceof Exception) {
            return;
        }
        // Runs on the UI thread, so the hash check and the message posts happen there.
        boolean hashValid = service.isNewApkHashValid();
        if(hashValid){
            Logger.i(TAG, "onPostExecute newapkhash = true");
            service.innerHandler.sendEmptyMessage(MSG_PATCH_SUCCESS);
        }else{
            Logger.i(TAG, "onPostExecute newapkhash = false");
            service.innerHandler.sendEmptyMessage(MSG_PATCH_FAILED);
            service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {

        // Removes any stale patch output first, so only a file produced by this run can be renamed
        // onto newApkPath below.
        File fileCopyprevious = new File(service.newApkCopyPath);
        if (fileCopyprevious.exists()) {
            boolean deleted = fileCopyprevious.delete();
            Logger.d(TAG, "file.delete():" + deleted);
        }

        File fileCopy = new File(oldCopyPath);
        RandomAccessFile oldApkFile = null;
        byte[] data = null;
        byte[] contentLengthBuf = new byte[2];
        try {
            oldApkFile = new RandomAccessFile(fileCopy, "r");
            long len = oldApkFile.length();
            Logger.d(TAG, "totalLenth = " + len);
            // The copy's last two bytes hold a little-endian length; when it is positive, the
            // contentLength+2 bytes just before them are kept. Example: a 1000-byte file with
            // length 10 seeks to 998, then to 998-10-2=986, and reads bytes 986 to 997.
            long offset = len - 2;
            oldApkFile.seek(offset);
            oldApkFile.readFully(contentLengthBuf);
            int contentLength = service.readLittleEndianShort(contentLengthBuf, 0);
            Logger.d(TAG, "contentLength = " + contentLength);
            // A zero or negative length, or any read error, leaves data null, so nothing is
            // appended later.
            if (contentLength > 0) {
                offset = offset - contentLength - 2;
                oldApkFile.seek(offset);
                data = new byte[contentLength + 2];
                oldApkFile.readFully(data);
                oldApkFile.close();
            }
        } catch (Exception e) {
            Logger.d(TAG, "failed = " + e.getMessage());
        } finally {
            if (oldApkFile != null) {
                try {
                    oldApkFile.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        // The code then treats the file at the temp path as the stripped copy and moves it over
        // oldCopyPath, so the patch is applied to the stripped package.
        APKUtil.deleteApkCommandInfo(new File(oldCopyPath));

        String oldCopyPathTemp = Environment.getExternalStorageDirectory().getAbsolutePath() + "/gamesdk/gameSDKUpdateTemp.apk";
        File oldCopy = new File(oldCopyPath);
        if (oldCopy.exists()) {
            boolean deleted = oldCopy.delete();
            Logger.d(TAG, "oldCopy.delete():" + deleted);
        }
        File oldTemp = new File(oldCopyPathTemp);
        if (oldTemp.exists()) {
            boolean renamed = oldTemp.renameTo(new File(oldCopyPath));
            Logger.d(TAG, "deloldCopy.renameTo: " + renamed);
        }
        try {
            // The patched output is expected at newApkCopyPath; the rename below depends on it.
            PatchUtils.patch(oldCopyPath, service.newApkCopyPath, service.newApkPath);
        } catch (Exception e) {
            Logger.i(TAG, "PatchUtils.patch failed");
            // Failure is reported here, and returning the exception makes onPostExecute skip its
            // hash check.
            service.innerHandler.sendEmptyMessage(MSG_PATCH_FAILED);
            service.callbackHandler.sendEmptyMessage(DownloadService.DOWNLOAD_PATCH_SUCCESS_HASH_ERROR);
            return e;
        }
        // The downloaded patch is deleted so the patched package can take over its path.
        File patchFile = new File(service.newApkPath);
        if (patchFile.exists()) {
            boolean deleted = patchFile.delete();
            Logger.d(TAG, "patchCopy.delete():" + deleted);
        }
        if (fileCopyprevious.exists()) {
            boolean renamed = fileCopyprevious.renameTo(new File(service.newApkPath));
            Logger.d(TAG, "file.renameTo: " + renamed);
        }

        RandomAccessFile newApkFile = null;
        try {
            if (data != null) {
                Logger.d(TAG, "have to write channel");
                File file = new File(service.newApkPath);
                newApkFile = new RandomAccessFile(file, "rw");
                // Seeking two bytes before the end makes the saved block overwrite the new file's
                // last two bytes, followed by the saved length, reproducing the old copy's layout;
                // with 12 bytes of data the file grows by 12.
                newApkFile.seek(file.length() - 2);
                newApkFile.write(data);
                newApkFile.write(contentLengthBuf);
            } else {
                Logger.d(TAG, "don't have to write channel");
            }
        } catch (Exception e) {
            Logger.d(TAG, "failed = " + e.getMessage());
        } finally {
            if (newApkFile != null) {
                try {
                    newApkFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Cleared on the worker thread before onPostExecute; an error while writing the trailer is
        // only logged, and the hash check decides the outcome.
        service.downloading = false;
        Logger.i(TAG, "doInBackground end.");
        return null;
    }


}
