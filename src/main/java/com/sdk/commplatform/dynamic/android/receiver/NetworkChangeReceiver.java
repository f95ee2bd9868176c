/*
 * Listens for connectivity-change broadcasts and reports a change only when the network type name
 * differs from the last one seen. The first comparison is against the name passed to the
 * constructor. The stored name is updated before the callback runs, and broadcasts are ignored
 * until a callback is set.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.dynamic.android.utils.NetworkUtils;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkChangeReceiver";
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Last type name seen. If it is null at start, any current name counts as a change.
     */
    private String lastTypeName;
    private NetworkChangeCallback callback;

    public NetworkChangeReceiver(String lastTypeName) {
        this.lastTypeName = lastTypeName;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null || intent == null
                || intent.getAction() == null || !CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
            return;
        }
        String oldTypeName = lastTypeName;
        Logger.d(TAG, "oldTypeName=" + oldTypeName);

        String currentTypeName = NetworkUtils.getNetworkTypeName(context);
        Logger.d(TAG, "currentTypeName=" + currentTypeName);
        //网络类型不同,认为是网络发生改变
        if (!currentTypeName.equals(oldTypeName)) {
            Logger.d(TAG, "NetworkChange");
            lastTypeName = currentTypeName;
            callback.onNetworkChange(currentTypeName);
        }
    }

    public void setNetworkChangeCallback(NetworkChangeCallback callback) {
        this.callback = callback;
    }
}
