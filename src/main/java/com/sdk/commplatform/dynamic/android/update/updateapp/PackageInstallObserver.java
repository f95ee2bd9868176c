/*
 * Binder callback handed to InnerInstall's reflective installPackage call; it receives the package
 * name and return code and only logs them, so nothing acts on the result.
 */
package com.sdk.commplatform.dynamic.android.update.updateapp;

import android.content.pm.IPackageInstallObserver;

import com.sdk.commplatform.dynamic.java.log.Logger;

public class PackageInstallObserver extends IPackageInstallObserver.Stub {

    private static final String TAG = "PackageInstallObserver";

    public void packageInstalled(String packageName, int returnCode) {
        //安装完成回调
        Logger.d(TAG, "PackageInstallObserver package install callback:"
                + "packageName:" + packageName + ","
                + "returnCode:" + returnCode);
    }
}
