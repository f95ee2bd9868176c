package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

/**
 * Runs JniUtilsWrapper.init off the caller's thread. The five strings keep their order, followed
 * by the JNI database directory and the Wi-Fi proxy.
 */
class InitThread extends Thread {
    final Commplatform owner;
    final String initArg1;
    final String initArg2;
    final String initArg3;
    final String initArg4;
    final String initArg5;

    InitThread(Commplatform owner, String a1, String a2, String a3, String a4, String a5) {
        super();
        this.owner = owner;
        initArg1 = a1;
        initArg2 = a2;
        initArg3 = a3;
        initArg4 = a4;
        initArg5 = a5;
    }

    @Override
    public void run() {
        // Commplatform.appContext, the directory and the proxy are read when the thread runs, not
        // when it is built.
        JniUtilsWrapper.init(
            Commplatform.appContext,
            initArg1,
            initArg2,
            initArg3,
            initArg4,
            initArg5,
            PlatformTools.getJniDbDir(Commplatform.appContext),
            AppUtils.getWifiProxy()
        );
    }
}
