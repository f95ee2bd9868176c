/*
 * Runs a timer that, while a stored trace window is open, uploads the buffered trace records and
 * stops the service once that window closes. onStartCommand registers a signal-strength listener
 * and starts the timer. Each tick reads the expiry time and trace flag from SDKSharePreference and
 * either calls sendRecordData or stops the service. onDestroy cancels the timer, sends what is
 * left, clears the records and trace settings, and unregisters the listener. setService must run
 * before any of these, because every context call goes through the proxy service it stores in
 * that.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataTable2Adapter;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.recorddata.callback.RecordDataCallback;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordData2ReqModel;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.impl.CommPlatformImpl;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户痕迹采集服务
 */
public class UserTraceService extends BaseService
{
    private static final String TAG = "UserTraceService";
    /**
     * CDMA信号强度
     */
    public static String CPowerStrength = "";
    /**
     * EVDO信号强度
     */
    public static String EPowerStrength = "";
    /**
     * GSM信号强度
     */
    public static String GPowerStrength = "";
    
    private MyPhoneStateListener phoneStateListener;
    
    private TelephonyManager telephonyManager;
    
    /**
     * 定时器
     */
    private Timer timer;
    
    /**
     * 定时器任务
     */
    private TimerTask timerTask;

    // 自定义电话状态监听类
    private class MyPhoneStateListener extends PhoneStateListener
    {
        /**
         * Called by the telephony system with the latest readings; each of the three public
         * statics is overwritten on every call.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);
            //CDMA信号强度
             CPowerStrength = String.valueOf(signalStrength.getCdmaDbm());
            //EVDO信号强度
             EPowerStrength = String.valueOf(signalStrength.getEvdoDbm());
            //GSM信号强度
             GPowerStrength = String.valueOf(signalStrength.getGsmSignalStrength());

        }
    }

    /**
     * 发送记录数据
     */
     void sendRecordData()
    {
        Logger.d(TAG, "sendRecordData");
        ArrayList<RecordModel2> recordData = RecordDataTable2Adapter.queryRecordData2(that);
        RecordDataTable2Adapter.delete(that);

        if((null != recordData) && (recordData.size() > 0))
        {
            RecordData2ReqModel recordData2ReqModel = new RecordData2ReqModel();
            recordData2ReqModel.userid = SDKSharePreference.getLoginAccount(that);
            TelephonyManager tm = (TelephonyManager)that.getSystemService(Context.TELEPHONY_SERVICE);
            recordData2ReqModel.IMEI = tm.getDeviceId();
            recordData2ReqModel.gameID = SDKSharePreference.getInitAppID(that);
            SimpleDateFormat recordDataSdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            try
            {
                // Stamps are parsed as fourteen digits, year to second, in the default time zone,
                // and the millisecond result is divided by 1000 into seconds; 1500 ms becomes 1 s.
                // The first and last records give the start and end of the span.
                recordData2ReqModel.startTime = (recordDataSdf.parse(recordData.get(0).timeStramp)).getTime()/1000;
                recordData2ReqModel.stopTime =
                    (recordDataSdf.parse(recordData.get(recordData.size() - 1).timeStramp)).getTime()/1000;
            }
            catch(ParseException e)
            {
                Logger.e(TAG, "sendRecordData e = " + e.getMessage());
            }
            recordData2ReqModel.recordList = recordData;
            // Every result handler is empty, so the records already removed from the table are not
            // sent again on any failure.
            CommPlatformImpl.getInstance().recordData(recordData2ReqModel, new RecordDataCallback()
            {
                @Override
                public void recordDataSuccess(String result)
                {
                }

                @Override
                public boolean onCommonInterfaceError(Object request, int resultCode, String resultDesc)
                {
                    return false;
                }

                @Override
                public void onHttpError(Object request, int resultCode)
                {
                }

                @Override
                public void onConnectError(Object request, int resultCode)
                {
                }

                @Override
                public void onRequestTimeout(Object request)
                {
                }

                @Override
                public void onCanceled(Object request)
                {
                }

                @Override
                public void recordDataFailed(int errorCode, String errorMesg)
                {
                }
            });
        }
    }

    /**
     * 启动定时器
     */
    public void startTimer()
    {
        if(timerTask == null)
        {
            timerTask = new TimerTask()
            {
                @Override
                public void run()
                {
                    Logger.d(TAG, "mTimer.schedule(mTimerTask, 60000, 1)");
                    long expiresTime = SDKSharePreference.getTraceExpires(that);
                    boolean isTrace = SDKSharePreference.getIsTrace(that);
                    Logger.d(TAG,"expiresTime = " + expiresTime + " isTrace = " + isTrace );
                    // expiresTime is compared in epoch milliseconds; once onDestroy has stored 0,
                    // this test fails on every later tick.
                    if((System.currentTimeMillis() < expiresTime) && isTrace)
                    {
                        sendRecordData();
                    }
                    else
                    {
                        Logger.d(TAG, "recorddata report expires, stopSelf");
                        that.stopSelf();
                    }
                }
            };
            timer = new Timer();
            // A delay of 0 runs the first tick at once, then again every 60 seconds, on the
            // Timer's own thread.
            timer.schedule(timerTask, 0, 60*1000);
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy()
    {
        Logger.i(TAG, "onDestroy");
        if (timer != null)
        {
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        // The timer is cancelled first so no tick can send at the same time as this final send.
        sendRecordData();
        RecordDataTable2Adapter.delete(that);
        SDKSharePreference.setTraceExpires(that, 0L);
        Logger.i(TAG, "SDKSharePreference.setIsTrace(that, false)");
        SDKSharePreference.setIsTrace(that, false);
        HttpHeadConfig.setX_hw_trace("0");
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Logger.d(TAG, "onStartCommand");
        if (phoneStateListener == null)
        {
            phoneStateListener = new MyPhoneStateListener();
        }
        telephonyManager = (TelephonyManager)that.getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        startTimer();
        // START_NOT_STICKY: the system does not recreate the service after killing it, so the
        // timer only restarts on a new start request.
        return Service.START_NOT_STICKY;
    }
    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.i(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        this.mProxyService = proxyService;
        // that is the proxy, the real Android service; stopSelf, system services and preferences
        // are all reached through it.
        that = proxyService;
        this.mDexPath = dexPath;
    }
}
