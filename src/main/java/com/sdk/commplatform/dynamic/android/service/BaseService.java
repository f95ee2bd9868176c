/*
 * Holds what a host proxy Service passes in: setService stores the proxy in both that and
 * mProxyService along with a dex path, and setDynamicContext stores a Context. Subclasses call
 * service APIs such as stopSelf and getApplicationContext through that, not through themselves.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.java.log.Logger;

public class BaseService extends Service {
    private static final String TAG = "BaseService";
    protected Service that;
    protected Service mProxyService;
    protected Context dynamicContext;
    protected String mDexPath;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients get a null binder.
        return null;
    }


    public void setDynamicContext(Context dynamicContext) {
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        mProxyService = proxyService;
        that = proxyService;
        mDexPath = dexPath;
    }

}
