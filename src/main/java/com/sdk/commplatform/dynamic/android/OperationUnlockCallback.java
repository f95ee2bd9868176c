/*
 * Implements the operation callback only to clear the static Commplatform.operationLocked flag
 * when the UI reports operationUnLock; login, success and end notifications do nothing.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;

class OperationUnlockCallback implements OperationCallback {
    final Commplatform platform;

    OperationUnlockCallback(Commplatform platform) {
        this.platform = platform;
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
    }

    @Override
    public void operationEnd() {
    }

    @Override
    public void operationSuccess(String token, String expires, int resultCode) {
    }

    @Override
    public void operationUnLock() {
        // The flag is static, so clearing it here unlocks operations for every Commplatform
        // instance.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
