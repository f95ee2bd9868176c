/*
 * Installs a package file without user interaction by calling PackageManager's installPackage(Uri,
 * IPackageInstallObserver, int, String) through reflection, passing a PackageInstallObserver that
 * only logs. It returns false when the method can't be found or invoked, or when the call throws.
 * It returns true as soon as invoke returns; the real outcome arrives later on the observer, so
 * true does not mean the package was installed.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.content.Context;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sdk.commplatform.dynamic.java.log.Logger;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InnerInstall {
    private static final String TAG = "InnerInstall";

    public static boolean innerInstall(Context context,String apkPath) {
        Logger.d(TAG, " inner install start!");
        Logger.d(TAG, " inner install filePath = "+apkPath);
        PackageInstallObserver observer = new PackageInstallObserver();
        Uri packageUri = Uri.fromFile(new File(apkPath));
        PackageManager pm = context.getPackageManager();
        try {
            // Looked up by reflection; where no such public method exists, NoSuchMethodException
            // yields false and DownloadService falls back to the installer intent.
            Method method = PackageManager.class.getMethod("installPackage", Uri.class, IPackageInstallObserver.class, Integer.TYPE, String.class);
            int flags = PackageManager.INSTALL_REPLACE_EXISTING;
            int installFlags = flags | 0x2;
            // Exceptions thrown inside installPackage arrive wrapped in InvocationTargetException
            // and also yield false.
            method.invoke(pm, packageUri, observer, installFlags,context.getPackageName());
        } catch (NoSuchMethodException e) {
            Logger.e(TAG, " installPackage NoSuchMethodException " + e);
            return false;
        } catch (IllegalAccessException e) {
            Logger.e(TAG, " installPackage IllegalAccessException " + e);
            return false;
        } catch (IllegalArgumentException e) {
            Logger.e(TAG, " installPackage IllegalArgumentException " + e);
            return false;
        } catch (InvocationTargetException e) {
            Logger.e(TAG, " installPackage InvocationTargetException " + e);
            return false;
        }catch (Exception e){
            Logger.e(TAG, " installPackage Exception " + e);
            return false;
        }
        Logger.d(TAG, " inner install end!");
        return true;
    }
}
