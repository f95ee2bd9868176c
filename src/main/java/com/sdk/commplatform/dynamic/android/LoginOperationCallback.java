/*
 * Reaches the login's state through the AutoLoginPageCallback it holds: owner.owner is the
 * Commplatform and owner.listener is the login listener. innerLoginSuccess and operationSuccess do
 * the same work, storing the session and then finishing with 0; operationSuccess ignores its flag.
 * operationUnLock clears the shared operationLocked flag.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.LoginStatus;

/**
 * Receives results from the page opened by AutoLoginPageCallback.guestToAccount and reports them to
 * that login's listener.
 */
class LoginOperationCallback implements OperationCallback {
    final AutoLoginPageCallback owner;

    LoginOperationCallback(AutoLoginPageCallback owner) {
        this.owner = owner;
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
        Logger.d("NdCommplatform", "innerlogin operationSuccess expires = " + expires);
        owner.owner.updateSession(token, expires);
        owner.listener.finishLoginProcess(0);
    }

    @Override
    public void operationEnd() {
        Logger.d("NdCommplatform", "login operationEnd mLoginStatus = " + SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext));
        // Finishes with -12 only if the saved login status is still NotLogin when the page ends.
        // If the saved status is anything else, nothing is sent here.
        if (SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext).equals(LoginStatus.NotLogin.toString())) {
            owner.listener.finishLoginProcess(-12);
        }
    }

    @Override
    public void operationSuccess(String token, String expires, int flag) {
        Logger.d("NdCommplatform", "login operationSuccess expires = " + expires);
        owner.owner.updateSession(token, expires);
        owner.listener.finishLoginProcess(0);
    }

    @Override
    public void operationUnLock() {
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
