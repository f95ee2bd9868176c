/*
 * Handles the server's answer to the subscription that is resent after a login. It reports to the
 * callback given to SubPremiumPkgResultCallback, which it reaches as owner.owner.owner through the
 * login listener and the login runnable. Transport errors and unlisted failure codes report -13,
 * success and code 9912 both report 0, and 9924 opens the type-2 confirm screen with
 * SubPremiumPkgRetryConfirmListener. Unlike the first attempt, success here stores no session or
 * account data.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.ProxyActivity;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.SubPremiumPkgConfirmActivity;
import com.sdk.commplatform.dynamic.java.http.pkg.callback.SubPremiumPkgCallback;
import com.sdk.commplatform.dynamic.java.http.pkg.data.SubPremiumPkgResult;
import com.sdk.commplatform.dynamic.java.log.Logger;

class SubPremiumPkgRetryCallback implements SubPremiumPkgCallback {
    final SubPremiumPkgLoginListener owner;

    SubPremiumPkgRetryCallback(final SubPremiumPkgLoginListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCanceled(Object tag) {
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(-13, null);
    }

    @Override
    public boolean onCommonInterfaceError(Object tag, int code, String message) {
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(-13, null);
        // Returns false, while SubPremiumPkgResultCallback returns true for the same error.
        return false;
    }

    @Override
    public void onConnectError(Object tag, int code) {
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(-13, null);
    }

    @Override
    public void onHttpError(Object tag, int code) {
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(-13, null);
    }

    @Override
    public void onRequestTimeout(Object tag) {
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(-13, null);
    }

    @Override
    public void subPremiumPkgFailure(int resultCode, SubPremiumPkgResult subPremiumPkgResult) {
        // The flag is cleared up front for every failure code, including 9924, where the confirm
        // screen still opens afterwards.
        Commplatform.inProgress = false;
        if (resultCode == 9912) {
            // 9912 counts as success here, while the first attempt maps it to -20.
            owner.owner.owner.callback.callback(0, null);
        } else if (resultCode == 9924) {
            // Reloads the stored session id into the shared model before the model is handed to
            // the confirm screen.
            owner.owner.owner.pkgModel.token = SDKSharePreference.getSessionID(owner.owner.owner.context);
            Intent confirmIntent = new Intent();
            confirmIntent.setClass(owner.owner.owner.context, ProxyActivity.class);
            confirmIntent.putExtra("extra.class", SubPremiumPkgConfirmActivity.class.getName());
            confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            SubPremiumPkgConfirmActivity.ConfirmType = 2;
            SubPremiumPkgConfirmActivity.setSubPremiumPkgResult(subPremiumPkgResult);
            SubPremiumPkgConfirmActivity.setSubPremiumPkgModel(owner.owner.owner.pkgModel);
            SubPremiumPkgConfirmActivity.setCallback(new SubPremiumPkgRetryConfirmListener(this));
            owner.owner.owner.context.startActivity(confirmIntent);
        } else {
            owner.owner.owner.callback.callback(-13, null);
        }
    }

    @Override
    public void subPremiumPkgSuccess(SubPremiumPkgResult subPremiumPkgResult) {
        Logger.d("NdCommplatform", "subPremiumPkgSuccess");
        Commplatform.inProgress = false;
        owner.owner.owner.callback.callback(0, null);
    }
}
