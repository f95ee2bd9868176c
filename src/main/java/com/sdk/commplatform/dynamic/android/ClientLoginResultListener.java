/*
 * Turns the platform login result into the client login result. Every code first clears
 * Commplatform.inProgress. Code 0 gathers the stored session token, user ID, account, expiry and
 * VIP details from SDKSharePreference into a Bundle and passes it on with 0. Any other code is
 * forwarded unchanged with no bundle.
 */
package com.sdk.commplatform.dynamic.android;

import android.os.Bundle;

import com.sdk.commplatform.MiscCallbackListener;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.ClientLogin4HiGameEnum;

class ClientLoginResultListener implements MiscCallbackListener.OnLoginProcessListener {
    final Commplatform platform;
    final MiscCallbackListener.OnClientLoginProcessListener listener;

    ClientLoginResultListener(Commplatform commplatform, MiscCallbackListener.OnClientLoginProcessListener listener) {
        this.platform = commplatform;
        this.listener = listener;
    }

    @Override
    public void finishLoginProcess(int code) {
        Logger.d("NdCommplatform", "ClientLogin() | code = " + code);
        // Reset before the code is checked, so it is cleared after a success and after a failure
        // alike.
        Commplatform.inProgress = false;
        if (code == 0) {
            Logger.d("NdCommplatform", "ClientLogin() | COM_PLATFORM_SUCCESS");
            Logger.d("NdCommplatform", "ClientLogin() | userID = " + SDKSharePreference.getLoginAccount(Commplatform.appContext));
            Logger.d("NdCommplatform", "ClientLogin() | initMsisdn = " + SDKSharePreference.getInitMsisdn(Commplatform.appContext));
            // The token itself is not written to the log
            Logger.d("NdCommplatform", "ClientLogin() | serviceToken is empty = " + StringUtil.isEmpty(SDKSharePreference.getSessionID(Commplatform.appContext)));
            // Keys are the enum constant names via name(), except the literal "pkgId", so the
            // client must look values up by those names.
            Bundle bundle = new Bundle();
            bundle.putString(ClientLogin4HiGameEnum.serviceToken.name(), SDKSharePreference.getSessionID(Commplatform.appContext));
            bundle.putString(ClientLogin4HiGameEnum.userID.name(), SDKSharePreference.getLoginAccount(Commplatform.appContext));
            // The account prefers the stored init MSISDN and falls back to the stored phone
            // number. For example, an empty MSISDN sends the phone number under the account key.
            if (StringUtil.isEmpty(SDKSharePreference.getInitMsisdn(Commplatform.appContext))) {
                bundle.putString(ClientLogin4HiGameEnum.account.name(), SDKSharePreference.getPhoneNumber(Commplatform.appContext));
            } else {
                bundle.putString(ClientLogin4HiGameEnum.account.name(), SDKSharePreference.getInitMsisdn(Commplatform.appContext));
            }
            bundle.putLong(ClientLogin4HiGameEnum.expires.name(), SDKSharePreference.getExpiresTime(Commplatform.appContext));
            bundle.putInt(ClientLogin4HiGameEnum.vipStatus.name(), SDKSharePreference.getIsVip(Commplatform.appContext));
            bundle.putInt(ClientLogin4HiGameEnum.vipType.name(), SDKSharePreference.getVipType(Commplatform.appContext));
            bundle.putString(ClientLogin4HiGameEnum.vipPkgName.name(), SDKSharePreference.getVipPackageName(Commplatform.appContext));
            bundle.putString("pkgId", SDKSharePreference.getVipPackageID(Commplatform.appContext));
            this.listener.finishLoginProcess(0, bundle);
            return;
        }
        // Non-zero codes reach the client listener as they came, with a null bundle, so it must
        // not read the bundle on failure.
        this.listener.finishLoginProcess(code, null);
    }
}
