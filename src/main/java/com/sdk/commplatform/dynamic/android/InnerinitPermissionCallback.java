/*
 * Resumes or ends initialization after a permission prompt, reading every input from the initTask
 * held by the InnerinitPermissionCheck that created it. Confirming reruns the owner's innerinit
 * with the stored context, init info and init callback. Refusing calls finishInitProcess with 1
 * and does not run innerinit.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.permission.PermissionCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class InnerinitPermissionCallback implements PermissionCallback {
    final InnerinitPermissionCheck owner;


    InnerinitPermissionCallback(InnerinitPermissionCheck permissionCheck) {
        this.owner = permissionCheck;
    }

    @Override
    public void confirmPermission() {
        Logger.d("NdCommplatform", "confirmPermission");
        this.owner.initTask.commplatform.innerinit(this.owner.initTask.context, this.owner.initTask.initInfo, this.owner.initTask.initCallback);
    }

    @Override
    public void refusePermission() {
        Logger.d("NdCommplatform", "refusePermission");
        this.owner.initTask.initCallback.finishInitProcess(1);
    }
}
