/*
 * Continues a coin payment after the login page. operationSuccess updates the session, reports
 * success, builds the buyGameCoin URL from the order arguments captured at construction and loads
 * it in WebviewActivity. operationEnd reports a failure only when the stored login status still
 * equals NotLogin. operationUnLock clears the shared operation lock, and innerLoginSuccess does
 * nothing.
 */
package com.sdk.commplatform.dynamic.android;

import android.content.Intent;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.ui.OperationCallback;
import com.sdk.commplatform.dynamic.android.ui.WebviewActivity;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;
import com.sdk.commplatform.dynamic.java.http.ServerUrl;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;
import com.sdk.commplatform.entry.LoginStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 游戏登录处理
 *
 * Login callback for coin payment. Only operationSuccess builds the payment URL and opens the
 * page.
 */
class CoinPayLoginCallback implements OperationCallback {
    /**
     * Set once at construction and read only when operationSuccess builds the URL.
     */
    final Commplatform platform;
    final String description;
    final int fee;
    final String orderId;

    CoinPayLoginCallback(Commplatform platform, String orderId, int fee, String description) {
        this.platform = platform;
        this.orderId = orderId;
        this.fee = fee;
        this.description = description;
    }

    @Override
    public void innerLoginSuccess(String token, String expires) {
    }

    @Override
    public void operationEnd() {
        String status = SDKSharePreference.getPreferencesLoginStatus(Commplatform.appContext);
        if (status.equals(LoginStatus.NotLogin.toString())) {
            DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "fail", 0l);
        }
    }

    @Override
    public void operationSuccess(String token, String expires, int resultCode) {
        Logger.d("NdCommplatform", "ndUniPayForCoin login -> operationSuccess");
        DataReportUtils.submitInterfaceEvent("gameSDKAPI", "uniPayForCoin", "success", 0l);

        // The session is updated before the URL is built; the URL then reads Commplatform.token.
        this.platform.updateSession(token, expires);
        StringBuffer buffer = new StringBuffer();
        buffer.append(ServerUrl.getPortalONEHttpsAddr());
        buffer.append("/tpf/i/buyGameCoin.action");

        buffer.append("?token=").append(Commplatform.token);
        // "&orderID=" is appended before URLEncoder runs. If encoding throws, the URL keeps the
        // key with an empty value and the rest is still built.
        try {
            buffer.append("&orderID=").append(URLEncoder.encode(this.orderId, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger.e("NdCommplatform", "sendUniPayForCoin | URLEncoder orderID, e = " + e.getMessage());
        }
        // The fee is appended as a plain decimal int, e.g. 100 gives "&fee=100".
        buffer.append("&fee=").append(this.fee);
        buffer.append("&desc=").append(this.description);
        buffer.append("&authToken=").append(JniUtilsWrapper.getAuthToken(PlatformTools.getJniDbDir(Commplatform.appContext)));
        buffer.append("&appID=").append(SDKSharePreference.getInitAppID(Commplatform.appContext));

        // The full URL goes to SafeLog with the URL_QUERY_STR filter mode, not to Logger.
        SafeLog.printSafeLog("NdCommplatform", "ndUniPayForCoin url = " + buffer.toString(), FilterMode.URL_QUERY_STR);

        // The pay flag is set and the loading broadcast sent before the page load starts.
        WebviewActivity.isPay = true;
        Intent loadingIntent = new Intent("showLoading_action");
        Commplatform.appContext.sendBroadcast(loadingIntent);
        WebviewActivity.loadURL(buffer.toString());
    }


    @Override
    public void operationUnLock() {
        // This is the static lock that the init callbacks also clear on failure.
        Commplatform.operationLocked = false;
        Logger.d("NdCommplatform", "operationUnLock");
    }
}
