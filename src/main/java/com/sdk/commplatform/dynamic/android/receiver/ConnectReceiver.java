/*
 * Handles a broadcast with any non-empty action in one of two ways. When the data-report flag is
 * on, it triggers an immediate report. Otherwise it starts the proxy service with the
 * connect-handling service class named in the intent. The context and dex path setters only store
 * values in protected fields.
 */
package com.sdk.commplatform.dynamic.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sdk.commplatform.ProxyServicePlusA;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

public class ConnectReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectReceiver";

    /**
     * Fully qualified class name sent as the "extra.class" extra of the intent that starts the
     * proxy service.
     */
    protected static final String ConnectRcvService = "com.sdk.commplatform.dynamic.android.service.ConnectRcvService";

    protected Context mProxyContext;
    protected String mDexPath;

    protected Context dynamicContext;

    public void onReceive(Context context, Intent data) {
        Logger.d(TAG, "onReceive");
        // Only emptiness of the action is checked, so any action passes. A null context, a null
        // intent or a missing action makes the call do nothing.
        if (context != null && data != null && !StringUtil.isEmpty(data.getAction())) {
            if (DataReportUtils.isEDataOpen) {
                Logger.d(TAG, "DataReportUtils.isEDataOpen true");
                DataReportUtils.runReportImmediately();
            } else {
                Intent intent = new Intent();
                // The application context is used both for the target component and for the start
                // call, so the service start is tied to the application rather than to the
                // receiver's context.
                intent.setClass(context.getApplicationContext(), ProxyServicePlusA.class);
                intent.putExtra("extra.class", ConnectRcvService);
                context.getApplicationContext().startService(intent);
            }
        }
    }

    public ConnectReceiver() {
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
