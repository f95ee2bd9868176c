package com.sdk.commplatform.dynamic.android;

import com.sdk.commplatform.dynamic.android.config.PlatformTools;
import com.sdk.commplatform.dynamic.android.utils.AppUtils;
import com.sdk.commplatform.dynamic.android.utils.JniUtilsWrapper;

/**
 * Like InitThread but calls initSimple, which takes no Context. The five strings keep their order,
 * then the JNI database directory and the Wi-Fi proxy.
 */
class SimpleInitThread extends Thread {
    final Commplatform owner;
    final String initSimpleArg1;
    final String initSimpleArg2;
    final String initSimpleArg3;
    final String initSimpleArg4;
    final String initSimpleArg5;

    SimpleInitThread(Commplatform owner, String a1, String a2, String a3, String a4, String a5) {
        super();
        this.owner = owner;
        initSimpleArg1 = a1;
        initSimpleArg2 = a2;
        initSimpleArg3 = a3;
        initSimpleArg4 = a4;
        initSimpleArg5 = a5;
    }

    @Override
    public void run() {
        // Commplatform.appContext is still needed here to resolve the database directory, so it
        // must be set before start().
        JniUtilsWrapper.initSimple(
            initSimpleArg1,
            initSimpleArg2,
            initSimpleArg3,
            initSimpleArg4,
            initSimpleArg5,
            PlatformTools.getJniDbDir(Commplatform.appContext),
            AppUtils.getWifiProxy()
        );
    }
}
