/*
 * Logs the user out when an account-removal broadcast names the same user id that is stored as the
 * logged-in user. The action must equal the removal action exactly. Both the removed id and the
 * stored id must be non-empty before they are compared; otherwise the broadcast is ignored. The
 * context and dex path setters only store values in protected fields.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class USSDReceiver extends BroadcastReceiver {
    private static final String TAG = "USSDReceiver";
    /**
     * Only broadcasts carrying exactly this action go on to the logout check.
     */
    private static final String REMOVE_ACCOUNT_ACTION = "com.huawei.hwid.ACTION_REMOVE_ACCOUNT";

    protected Context mProxyContext;
    protected String mDexPath;

    protected Context dynamicContext;

    public void onReceive(Context context, Intent data) {
        Logger.d(TAG, "onReceive");
        String storedUserId;
        String removedUserId = "";
        if (!(context == null || data == null)) {
            String action = data.getAction();
            // Read the double negation as: continue only if the action is non-empty and equals the
            // removal action.
            if (!(StringUtil.isEmpty(action) || !REMOVE_ACCOUNT_ACTION.equals(action))) {
                storedUserId = SDKSharePreference.getHWIDSDKLoginUserID(
                        context);
                // The removed id comes from the "userId" string extra; a missing extra yields
                // null, which the emptiness check below treats as empty.
                removedUserId = data.getStringExtra("userId");
                // Log out only when the removed account is the one logged in
                if (!(StringUtil.isEmpty(removedUserId) || StringUtil.isEmpty(
                        storedUserId))) {
                    if (removedUserId.equals(storedUserId)) {
                        // Example: stored id "42" with extra "42" logs out, while extra "43" or an
                        // absent extra leaves the session alone.
                        Commplatform.getInstance().logoutByHwId(context);
                    }
                }
            }
        }
    }

    public USSDReceiver() {
    }

    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    public void setService(Context proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        mProxyContext = proxyService;
        mDexPath = dexPath;
    }
}
