/*
 * Drives a self-update of the host app: it downloads either a complete new package or a patch to a
 * fixed file under external storage, verifies it by hash and installs it. startDownload first
 * reuses an earlier download whose hash matches. Otherwise it creates the work directory, copies
 * the installed package to oldCopyPath in patch mode, and queues a DownLoadTask whose
 * DownloadListenerImpl reports back. Completion and failure travel as MSG_ messages through
 * innerHandler (ServiceHandler), which installs, runs PatchTask or deletes the files; the caller
 * hears progress and outcomes through callbackHandler via the public DOWNLOAD_ codes. The shared
 * downloading flag gates startDownload.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.sdk.commplatform.dynamic.android.update.DownLoadListener;
import com.sdk.commplatform.dynamic.android.update.DownLoadManager;
import com.sdk.commplatform.dynamic.android.update.DownLoadTask;
import com.sdk.commplatform.dynamic.android.utils.APKUtil;
import com.sdk.commplatform.dynamic.android.utils.FileUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DownloadService {
    static final String TAG = "DownloadService";
    private static final String GAMESDK_DIR = "/gamesdk/";
    /**
     * External storage root, resolved once when the class loads; every working file lives in its
     * GAMESDK_DIR subdirectory.
     */
    private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Copy of the currently installed package that serves as the patch base; static so PatchTask
     * can reach it directly.
     */
    public static final String oldCopyPath = storageRoot + GAMESDK_DIR + "installOld.apk";

    /**
     * Codes 10000 to 10005 go to the caller's callbackHandler; the MSG_ codes below are posted
     * only to innerHandler and never reach the caller.
     */
    public final static int DOWNLOAD_COMPLETE = 10000;
    public final static int DOWNLOAD_PROCESS = 10001;
    public final static int DOWNLOAD_PATCH_SUCCESS_HASH_ERROR = 10002;
    public final static int DOWNLOAD_WHOLE_SUCCESS_HASH_ERROR = 10003;
    public final static int DOWNLOAD_AND_INSTALL = 10004;
    public final static int DOWNLOAD_PATCH_COMPLETE = 10005;
    final static int MSG_UPDATE_COMPLETE = 0;
    final static int MSG_UPDATE_CANCEL = 2;
    final static int MSG_PATCH_SUCCESS = 3;
    final static int MSG_PATCH_FAILED = 4;
    final static int URL_TYPE_NEW = 1001;
    final static int URL_TYPE_OLD = 1002;

    Handler callbackHandler;
    /**
     * Last percentage forwarded to callbackHandler; DownloadListenerImpl compares against it to
     * drop repeated reports.
     */
    int lastProgress;
    int urlType;
    private int fileSize = 0;
    private Context context;
    private String newUrl;
    private String oldUrl;
    private DownLoadTask downloadTask;
    /**
     * Set by DownloadListenerImpl once a download starts or reports progress, and cleared after
     * install, failure or patching; while it is true, startDownload does nothing.
     */
    boolean downloading = false;
    /**
     * Download target: the whole new package, or in patch mode the patch file, which PatchTask
     * later replaces with the patched package at this same path.
     */
    String newApkPath = storageRoot+GAMESDK_DIR + "gameSDKUpdate.apk";
    /**
     * Where the patch step's output is expected; PatchTask renames it onto newApkPath after
     * patching.
     */
    final String newApkCopyPath = storageRoot + GAMESDK_DIR + "installNew.apk";
    /**
     * Path where the code expects APKUtil.deleteApkCommandInfo to leave a stripped copy, which the
     * hash checks then read and delete.
     */
    private final String tempApkPath = Environment.getExternalStorageDirectory().getAbsolutePath()+GAMESDK_DIR + "gameSDKUpdateTemp.apk";

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper and throws if
     * there is none, so DownloadService must be created on a thread with a Looper; all internal
     * message handling then runs on that thread.
     */
    Handler innerHandler = new ServiceHandler(this);

    /**
     * isDiffPatch is unboxed, so passing null throws NullPointerException.
     */
    public DownloadService(String apkUrl, String oldVersionInstallPkgUrl, int fileSize, Activity context, Handler handler, Boolean isDiffPatch) {
        this.callbackHandler = handler;
        this.context = context;
        this.newUrl = apkUrl;
        this.oldUrl = oldVersionInstallPkgUrl;
        this.fileSize = fileSize;
        // A patch is downloaded from oldVersionInstallPkgUrl and applied to a copy of the installed
        // package; otherwise the whole new package comes from apkUrl.
        if(isDiffPatch){
            urlType = URL_TYPE_OLD;
        }else{
            urlType = URL_TYPE_NEW;
        }
    }
    /**
     * Combines buf[off] as the low byte and buf[off+1] as the high byte into a signed short; bytes
     * 0x34, 0x12 give 0x1234 (4660), and values above 0x7FFF come out negative.
     */
    final short readLittleEndianShort(byte [] buf, int off) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(buf[off]);
        bb.put(buf[off + 1]);
        return bb.getShort(0);
    }
    /**
     * Tries the reflective silent install first; only if that reports failure and the file exists
     * does it launch the system installer and then kill its own process, so nothing after this
     * call runs on that path.
     */
    final void installNewApk() {
        // true only means the reflective call returned without throwing; the install outcome
        // itself arrives later at PackageInstallObserver.
        boolean isSuc = InnerInstall.innerInstall(context,newApkPath);
        Logger.d(TAG, "InnerInstall isSuc = "+isSuc);
        if(!isSuc){
            File file = new File(newApkPath);
            if (file.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_INSTALL_PACKAGE);
                int sysVersion = 0;
                String packageName = "";
                try {
                    // If parsing fails, sysVersion stays 0 and the plain file URI branch below is
                    // taken.
                    sysVersion = Integer.parseInt(Build.VERSION.SDK);
                    packageName = context.getPackageName();
                } catch (Exception e) {
                    Log.e(TAG, "parse VERSION.SDK exception:" + e);
                }
                int targetSdkVersion = 0;
                PackageManager pm = context.getPackageManager();
                try {
                    ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                    if (info != null) {
                        targetSdkVersion = info.targetSdkVersion;
                    }
                } catch (Exception e) {
                    Logger.e(TAG, "Get targetSdkVersion excepiton ", e);
                }
                Logger.d(TAG, "sysVersion = " + sysVersion + " targetSdkVersion = " +targetSdkVersion);
                // From API 24, an app targeting 24 or higher can't hand file URIs to other apps,
                // so a content URI with a read grant is used; the authority packageName +
                // ".fileProvider" must match a FileProvider declared by the host app.
                if (sysVersion >= Build.VERSION_CODES.N && targetSdkVersion >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(context, packageName+".fileProvider", new File(newApkPath));
                    intent.setDataAndType(contentUri,"application/vnd.android.package-archive");
                }else {
                    intent.setDataAndType(Uri.fromFile(new File(newApkPath)),"application/vnd.android.package-archive");
                }
                context.startActivity(intent);
                // Ends the app so the installer can replace it; callers must not count on this
                // method returning.
                Process.killProcess(Process.myPid());
            }
        }
    }

    final void startPatchTask() {
        PatchTask patchTask = new PatchTask(this);
        patchTask.execute();
    }

    private String getDownloadUrl(){
        if(URL_TYPE_NEW == urlType){
            return newUrl;
        }else{
            return oldUrl;
        }
    }

    /**
     * Deletes the downloaded or patched package, and in patch mode also the installed-package
     * copy; it returns true whatever the deletes report.
     */
    final boolean cleanupDownloadFiles() {
        if(URL_TYPE_OLD == urlType) {
            File fileCopy = new File(oldCopyPath);
            if (fileCopy.exists()) {
                boolean deleted = fileCopy.delete();
                Logger.d(TAG, "fileCopy.delete:" + deleted);
            }
        }
        File newFile = new File(newApkPath);
        if (newFile.exists()) {
            boolean deleted = newFile.delete();
            Logger.d(TAG, "updateFailuredeleteDownloadFile, newFile.delete = " + deleted);
        }
        return true;
    }

    /**
     * Removes only the installed-package copy, and only in patch mode; ServiceHandler calls it
     * after installing a patched package. Returns true regardless of the outcome.
     */
    final boolean deleteOldCopy() {
        if(URL_TYPE_OLD == urlType) {
            File fileCopy = new File(oldCopyPath);
            if (fileCopy.exists()) {
                boolean deleted = fileCopy.delete();
                Logger.d(TAG, "fileCopy.delete():" + deleted);
            }
        }
        return true;
    }

    /**
     * If APKUtil.readApk finds no extra entries, the file itself is checked with
     * JniUtilsWrapper.isSameHash. Otherwise the entries are stripped into tempApkPath, that copy
     * is hashed and then deleted. Returns false when the file is missing or stripping fails.
     */
    final boolean isNewApkHashValid() {
        boolean valid = false;
        Logger.i(TAG, "isNewApkHash");
        File newApk = new File(newApkPath);
        if (!newApk.exists()) {
            valid = false;
            Logger.i(TAG, "isNewApkHash file not exists");
        } else {
            boolean hasNoCommandInfo = APKUtil.readApk(newApk).size() == 0;
            if (hasNoCommandInfo) {
                Logger.d(TAG, "The New apk not have commandInfo");
                if(JniUtilsWrapper.isSameHash(newApkPath)){
                    valid = true;
                    Logger.i(TAG, "isNewApkHash = true");
                }else{
                    valid = false;
                    Logger.i(TAG, "isNewApkHash = false");
                }
            }else{
                Logger.d(TAG, "The New apk have commandInfo");
                boolean isSuc = APKUtil.deleteApkCommandInfo(newApk);
                if (isSuc) {
                    Logger.d(TAG, "deleteApkCommandInfo success");
                    valid = JniUtilsWrapper.isSameHash(tempApkPath);
                    File file = new File(tempApkPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (valid) {
                        Logger.i(TAG, "isNewApkHash = true");
                    }else {
                        Logger.i(TAG, "isNewApkHash = false");
                    }
                }else{
                    Logger.d(TAG, "deleteApkCommandInfo success");
                }
            }
        }
        return valid;
    }

    /**
     * Mirrors isNewApkHashValid but checks with isSameHashBefore. On a match it immediately tells
     * the caller DOWNLOAD_AND_INSTALL and installs, which may kill the process. Returns false when
     * there is no reusable file, leaving startDownload to download.
     */
    private boolean isDownloadedFileReady() {
        boolean isExist = false;
        Logger.i(TAG, "isDownloadedFileExist");
        File newApk = new File(newApkPath);
        if (newApk.exists()) {
            boolean hasNoCommandInfo = APKUtil.readApk(newApk).size() == 0;
            if (hasNoCommandInfo) {
                Logger.d(TAG, "The New apk not have commandInfo");
                if(JniUtilsWrapper.isSameHashBefore(newApkPath)){
                    isExist = true;
                    Logger.i(TAG, "isDownloadedFileExist = true,start install");
                    callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
                    installNewApk();
                }else{
                    isExist = false;
                    Logger.i(TAG, "isDownloadedFileExist = false");
                }
            }else{
                Logger.d(TAG, "The New apk have commandInfo");
                boolean isSuc = APKUtil.deleteApkCommandInfo(newApk);
                if (isSuc) {
                    isExist = JniUtilsWrapper.isSameHashBefore(tempApkPath);
                    File file = new File(tempApkPath);
                    if (file.exists()) {
                        file.delete();
                    }
                    if (isExist) {
                        Logger.i(TAG, "isDownloadedFileExist = true,start install");
                        callbackHandler.sendEmptyMessage(DOWNLOAD_AND_INSTALL);
                        installNewApk();
                    }else {
                        Logger.i(TAG, "isDownloadedFileExist = false");
                    }
                }else{
                    isExist = false;
                    Logger.i(TAG, "deleteApkCommandInfo false");
                }
            }
        }
        return isExist;
    }

    public void downloadApk() {
        DownLoadListener listener = new DownloadListenerImpl(this);
        // The task writes whichever URL getDownloadUrl picks for the current urlType to
        // newApkPath.
        downloadTask = new DownLoadTask(getDownloadUrl(),listener,null,newApkPath,fileSize,null);
        DownLoadManager.getinstance().addTask(downloadTask);
    }

    public void startDownload() {
        if (!downloading) {
            Logger.i(TAG, "urlType = " + urlType);
            // A still-valid earlier download is installed here instead of being fetched again.
            boolean isDownloadFileReady = isDownloadedFileReady();
            if(!isDownloadFileReady) {
                File dir = new File(storageRoot + GAMESDK_DIR);
                if (!dir.exists()) {
                    boolean mRt = dir.mkdirs();
                    Logger.d(TAG, GAMESDK_DIR + " mkdirs:" + mRt);
                }
                // The copy must exist before the download, because PatchTask later reads it both
                // as the patch base and for its trailing bytes.
                if (URL_TYPE_OLD == urlType) {
                    FileUtils.copyFile(new File(context.getApplicationInfo().sourceDir), new File(oldCopyPath));
                }
                downloadApk();
            }
        }
    }

    /**
     * Removes the queued task and deletes the working files.
     */
    public void stopDownload() {
        DownLoadManager.getinstance().removeTask(downloadTask);
        cleanupDownloadFiles();
    }

}
