/*
 * Initializes the platform and data reporting when the host starts the service. It binds the
 * platform to the application context, loads the channel config, then hands the app key and the
 * channel's report key to DataReportUtils and asks for an immediate report. A missing key ends the
 * start without reporting, while a failed config load is only logged. Every path returns
 * START_NOT_STICKY.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKChannelConfig;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.utils.DataReportUtils;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.HashMap;
import java.util.Map;

public class ConnectRcvService extends BaseService {

    private static final String TAG = "ConnectRcvServcie";

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        Logger.d(TAG, "onStartCommand");
        // Called only for its side effect; the returned instance is not kept.
        Commplatform.getInstance();
        Commplatform.setmContext(that.getApplicationContext());
        int loadResult = SDKChannelConfig.getInstance().loadSystemConfig(that.getApplicationContext());

        // -1 marks a failed load, but execution continues, so eDataAppKey below may then be empty
        // and end the start.
        if(loadResult == -1){
            Logger.d(TAG, "init | loadChannelConfig fail");
        }
        /**
         * 数据服务上报初始化
         */
        Map<String, Object> map = new HashMap<String, Object>();
        // The app key comes from shared preferences, so reporting is skipped until a key has been
        // stored there.
        String appKey = SDKSharePreference.getAppKey(that.getApplicationContext());
        if (StringUtil.isEmpty(appKey)) {
            Logger.d(TAG, "appkey is empty, return");
            return Service.START_NOT_STICKY;
        }
        map.put("app_key", appKey);
        if (StringUtil.isEmpty(SDKChannelConfig.getInstance().eDataAppKey)) {
            Logger.d(TAG, "SDKChannelConfig.eDataAppKey is empty, return");
            return Service.START_NOT_STICKY;
        }
        map.put("edata_app_key", SDKChannelConfig.getInstance().eDataAppKey);
        DataReportUtils.initReport(that.getApplicationContext(), map);
        // Asks for a report run right after initialization.
        DataReportUtils.runReportImmediately();

        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        Logger.d(TAG, "onCreate");

    }

    @Override
    public void onDestroy() {
        Logger.i(TAG, "onDestroy");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    /**
     * Must run before onStartCommand, which reaches the application context through that.
     */
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        mProxyService = proxyService;
        that = proxyService;
        mDexPath = dexPath;
    }
}
