/*
 * Converts a LoginInfo result into a Bundle for an OnClientLoginProcessListener. It clears
 * Commplatform.inProgress, which is a separate flag from loginInProgress, and passes resultCode
 * through unchanged. When info is present, its fields go under the ClientLogin4HiGameEnum names
 * together with a "pkgId" read from preferences; otherwise the listener gets null.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;
import com.sdk.commplatform.entry.LoginInfo;

class HwidClientLoginCallback extends CallbackListener<LoginInfo> {
    final Commplatform platform;
    final MiscCallbackListener.OnClientLoginProcessListener listener;

    HwidClientLoginCallback(Commplatform commplatform, MiscCallbackListener.OnClientLoginProcessListener listener) {
        this.platform = commplatform;
        this.listener = listener;
    }

    @Override
    public void callback(int resultCode, LoginInfo loginInfo) {
        // Cleared for every result code before the listener sees the outcome.
        Commplatform.inProgress = false;
        Logger.d("NdCommplatform", "loginWithHWID() | resultCode = " + resultCode);
        // Whether a bundle is built depends only on loginInfo, not on resultCode, so a nonzero
        // code that comes with info still delivers a bundle.
        if (loginInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putString(ClientLogin4HiGameEnum.serviceToken.name(), loginInfo.getToken());
            bundle.putString(ClientLogin4HiGameEnum.userID.name(), loginInfo.getUserId());
            bundle.putLong(ClientLogin4HiGameEnum.expires.name(), loginInfo.getExpires());
            bundle.putString(ClientLogin4HiGameEnum.account.name(), loginInfo.getAccount());
            bundle.putInt(ClientLogin4HiGameEnum.vipStatus.name(), loginInfo.getVipStatus());
            bundle.putInt(ClientLogin4HiGameEnum.vipType.name(), loginInfo.getVipType());
            bundle.putString(ClientLogin4HiGameEnum.vipPkgName.name(), loginInfo.getVipPkgName());
            // The package id is not part of LoginInfo, so it comes from the value already stored
            // in preferences.
            bundle.putString("pkgId", SDKSharePreference.getVipPackageID(Commplatform.appContext));
            this.listener.finishLoginProcess(resultCode, bundle);
            return;
        }
        this.listener.finishLoginProcess(resultCode, null);
    }
}
