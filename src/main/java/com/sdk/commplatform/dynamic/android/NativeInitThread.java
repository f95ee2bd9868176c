/*
 * Runs the native library setup on a thread of its own. It passes the app ID, secret, channel,
 * game ID and server URL given at construction. It also passes the application context, a database
 * directory from PlatformTools and the Wi-Fi proxy from AppUtils. The work begins only when
 * start() is called.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

class NativeInitThread extends Thread {
    final Commplatform platform;
    final String appId;
    final String appSecret;
    final String channel;
    final String gameId;
    final String serverUrl;

    NativeInitThread(Commplatform commplatform, String appId, String appSecret, String channel, String gameId, String serverUrl) {
        this.platform = commplatform;
        this.appId = appId;
        this.appSecret = appSecret;
        this.channel = channel;
        this.gameId = gameId;
        this.serverUrl = serverUrl;
    }

    @Override
    public void run() {
        // Commplatform.appContext is read when the thread runs, not when it is built, so it must
        // be set before start().
        JniUtilsWrapper.init(Commplatform.appContext, this.appId, this.appSecret, this.channel, this.gameId, this.serverUrl, PlatformTools.getJniDbDir(Commplatform.appContext), AppUtils.getWifiProxy());
    }
}
