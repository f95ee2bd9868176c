/*
 * Background thread that runs the full native init with the app id, key, channel, game id and
 * server URL given at construction. It also passes the native database directory and the Wi-Fi
 * proxy, both read when run executes. Unlike SimpleInitThread, it passes the application context
 * and calls init instead of initSimple.
 */
package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

class InitThread extends Thread {
    final Commplatform owner;
    final String appId;
    final String appKey;
    final String channel;
    final String gameId;
    final String serverUrl;

    InitThread(Commplatform owner, String appId, String appKey, String channel, String gameId, String serverUrl) {
        super();
        this.owner = owner;
        this.appId = appId;
        this.appKey = appKey;
        this.channel = channel;
        this.gameId = gameId;
        this.serverUrl = serverUrl;
    }

    @Override
    public void run() {
        JniUtilsWrapper.init(
            Commplatform.appContext,
            appId,
            appKey,
            channel,
            gameId,
            serverUrl,
            PlatformTools.getJniDbDir(Commplatform.appContext),
            AppUtils.getWifiProxy()
        );
    }
}
