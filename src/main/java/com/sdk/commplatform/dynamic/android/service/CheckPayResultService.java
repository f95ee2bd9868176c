/*
 * Orders enter through the static addCheckOrder and addCheckOrderExt, which copy a listener from
 * Commplatform's maps, and onStartCommand runs the first round at once. Each timer round marks
 * every order in one map as pending and sends an asynchronous query per order. Each reply settles
 * or keeps its order, and the reply that empties pendingOrders schedules the next round on a fresh
 * Timer. Final results are recorded through Commplatform and handed to the order's listener on its
 * activity's UI thread. onDestroy clears both static maps and cancels the timer, so orders still
 * unsettled get no callback.
 */
package com.sdk.commplatform.dynamic.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.MiscCallbackListener.OnPayProcessListener;
import com.sdk.commplatform.dynamic.android.Commplatform;
import com.sdk.commplatform.dynamic.android.config.SDKSharePreference;
import com.sdk.commplatform.dynamic.android.database.RecordDataExTableAdapter;
import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.PayResult;
import com.sdk.commplatform.entry.PaymentState;
import com.sdk.commplatform.entry.QueryPayment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls the payment status of pending orders in rounds on a Timer. payMap orders are checked with
 * checkPaySuccess and payExtMap orders with queryPayment; while both maps hold orders, the rounds
 * take them in turn. The service stops when both maps are empty or when the summed waits in
 * outTime reach maxQueryInterval.
 */
public class CheckPayResultService extends BaseService {

    static String TAG = "CheckPayResultService";

    /**
     * Simple-mode orders still being polled, keyed by order number, each with a listener that
     * receives only a result code. Static so addCheckOrder can fill it without a service instance;
     * adds and removes lock on the map itself.
     */
    static HashMap<String, OnPayProcessListener> payMap = new HashMap<String, OnPayProcessListener>();

    /**
     * Detailed-mode orders, with the same keying and locking as payMap; their listeners also
     * receive a PayResult on success.
     */
    static HashMap<String, CallbackListener<PayResult>> payExtMap = new HashMap<String, CallbackListener<PayResult>>();
    /**
     * Rounds started since the last fresh start, counting both maps together; the reply that
     * closes a round uses it to pick the next wait from queryIntervals.
     */
    static int checkCount = 0;
    /**
     * Set by the first onStartCommand and cleared in onDestroy, so start commands that arrive
     * while polling do not reset the timer or counters.
     */
    private static boolean running = false;
    /**
     * Orders queried in the current round whose replies have not arrived yet; the reply that
     * leaves it empty closes the round.
     */
    ArrayList<String> pendingOrders = new ArrayList<String>();
    /**
     * Sum of all waits scheduled so far, in seconds, because the same values are multiplied by
     * 1000 for the Timer; compared with maxQueryInterval to end polling.
     */
    long outTime = 0;
    /**
     * Replaced by a new Timer for each wait, after the old one is cancelled and purged.
     */
    Timer timer = null;

    /**
     * Waits in seconds between rounds, in order of use; once rounds outnumber the entries, the
     * last entry repeats.
     */
    ArrayList<Integer> queryIntervals = new ArrayList<Integer>();
    /**
     * Limit for outTime, read at start and used in the same unit as the intervals.
     */
    int maxQueryInterval = 0;

    /**
     * 简单模式转换详细模式支付结果
     *
     * @param ps
     *            简单模式支付结果
     * @return
     */
    private PayResult convertPayResult(PaymentState ps) {
        // A null state yields null, which the success branch then passes to the listener as is.
        PayResult result = null;
        if (ps != null) {
            result = new PayResult();
            result.setTradeStatus(ps.getTradeStatus());
            result.setUin(ps.getUin());
            result.setConsumeStreamId(ps.getConsumeStreamId());
            result.setChargeAmount(ps.getChargeAmount());
            result.setChargeAmountIncVAT(ps.getChargeAmountIncVAT());
            result.setChargeAmountExclVAT(ps.getChargeAmountExclVAT());
            result.setCurrency(ps.getCurrency());
            result.setCountry(ps.getCountry());
            result.setShare(ps.getShare());
            result.setPayChannel(ps.getPayChannel());
            result.setNote(ps.getNote());
        }
        return result;
    }

    /**
     * 向第三方回调支付结果（返回详细支付结果信息数据）
     *
     * @param listener
     *            第三方回调对象
     * @param resultCode
     *            状态码
     * @param tradeNo
     *            订单号
     * @param result
     *            详细支付结果
     */
    final void doCallbackExt(final CallbackListener<PayResult> listener, final int resultCode, final String tradeNo,
                             final PayResult result) {
        // Without a listener or an order number there is nothing to deliver.
        if ((listener == null) || (tradeNo == null)) {
            return;
        }
        // The listener runs on the UI thread of the activity that Commplatform stored for this
        // order; when no activity is stored, the listener is not called and the result is dropped.
        final Activity activity = getActivity(tradeNo);

        if (null != activity) {
            Logger.d(TAG, "doCallbackExt | activity != null");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "doCallbackExt | callback.callback");
                    listener.callback(resultCode, result);

                }

            });
        }

    }

    /**
     * 向第三方回调支付结果
     *
     * @param listener
     *            第三方回调对象
     * @param resultCode
     *            状态码
     * @param tradeNo
     *            订单号
     */
    final void doCallback(final OnPayProcessListener listener, final int resultCode, final String tradeNo) {
        if ((listener == null) || (tradeNo == null)) {
            return;
        }

        // Same delivery rule as doCallbackExt: no stored activity means no call.
        Activity activity = getActivity(tradeNo);

        if (activity != null) {
            Logger.d(TAG, "activity != null");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.d(TAG, "callback.finishPayProcess resultCode = " + resultCode);
                    listener.finishPayProcess(resultCode);
                }
            });
        }
    }

    /**
     * Locks on payMap like addCheckOrder does; removing an order that is absent does nothing.
     */
    private void removePayMapEntry(String tradeNo) {
        synchronized (payMap) {
            if (payMap.containsKey(tradeNo)) {
                payMap.remove(tradeNo);
            }
        }
    }

    /**
     * 详细模式轮询查询支付结果
     *
     * @param tradeNo
     * @param callbackListner
     */
    private void queryPayExt(String tradeNo, final CallbackListener<PayResult> callbackListner) {
        final String orderId = tradeNo;
        final CallbackListener<PayResult> listener = callbackListner;
        QueryPayment queryPayment = null;
        if (listener != null) {
            queryPayment = new QueryPayment();
            queryPayment.setTradeNo(tradeNo);
            // Each reply handles exactly one order and may close the round.
            Commplatform.getInstance().queryPayment(queryPayment, that, new CallbackListener<PaymentState>() {
                @Override
                public void callback(int responseCode, PaymentState paymentState) {
                    Logger.d(TAG, "checkPayExtResult | responseCode = " + responseCode);
                    // 0 means paid: the order leaves payExtMap, a record with code "0" is sent,
                    // and the listener gets 0 together with the converted PayResult.
                    if (responseCode == 0) {
                        // 支付成功移除该订单
                        Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + orderId + ")");
                        removePayExtMapEntry(orderId);

                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_SUCCESS");
                        Commplatform.getInstance().insertAndSendRecord("0", orderId);
                        doCallbackExt(listener, responseCode, orderId, convertPayResult(paymentState));
                    } else if (responseCode == -19032) {
                        // 支付失败移除该订单,支付失败状态
                        Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + orderId + ")");
                        // -19032 is also final, but the order's local record row is deleted
                        // instead of reported, and the listener sees -18003 with no PayResult.
                        removePayExtMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
                        RecordDataExTableAdapter.deleteByOrderId(that, orderId);

                        doCallbackExt(listener, -18003, orderId, null);
                    } else if (responseCode == -18003) {
                        // 支付失败移除该订单,支付失败状态
                        Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + orderId + ")");
                        removePayExtMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
                        // 支付失败上报，结果码设为999
                        String thirdPartySDKResult = RecordDataExTableAdapter.queryThreadSDKResult(that, orderId);
                        if (StringUtil.isEmpty(thirdPartySDKResult)) {
                            Commplatform.getInstance().insertAndSendRecord("999", orderId);
                        } else {
                            Commplatform.getInstance().insertAndSendRecord("999" + thirdPartySDKResult, orderId);
                        }

                        doCallbackExt(listener, -18003, orderId, null);

                    } else if (responseCode == -10) {
                        // -10 ends polling for the order and reports -18003 to the listener, but
                        // sends no record.
                        Logger.d(TAG, "checkPayExtSuccess payExtMap.remove(" + orderId + ")");
                        removePayExtMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
                        doCallbackExt(listener, -18003, orderId, null);
                    } else if (responseCode == -4004) {
                        // -4004 and every other code leave the order in payExtMap with no
                        // callback, so the next round queries it again.
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");
                    } else {
                        Logger.d(TAG, "checkPayExtSuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");
                    }

                    if (pendingOrders.size() >= 1) {
                        // Removes one occurrence of this order, marking its reply as received for
                        // this round.
                        pendingOrders.remove(orderId);
                    }

                    // With both maps empty, every order is settled, so the service stops at once
                    // whatever state the round is in.
                    if (payExtMap.size() == 0 && payMap.size() == 0) {
                        Logger.d(TAG, "checkPayExtSuccess payExtMap.size = 0");
                        Logger.d(TAG, "stopSelf");
                        that.stopSelf();
                    } else if (pendingOrders.size() == 0) {

                        // Only the last reply of a round gets here; it retires the current Timer
                        // before deciding whether to run another round.
                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        // Stops once the waits already scheduled reach the limit. With intervals
                        // 5,10,30 and a limit of 60, outTime becomes 5, 15, 45 and then 75 after
                        // successive rounds, and the fifth round's closing reply sees 75 and stops
                        // the service.
                        if (outTime >= maxQueryInterval) {
                            Logger.d(TAG, "stopSelf");
                            that.stopSelf();
                        } else {
                            timer = new Timer();

                            // The index is checkCount minus one, capped at the last entry. After
                            // the first round checkCount is 1, so the first interval is used; with
                            // three intervals, the fourth and every later round use the third.
                            int inteval_index = 0;
                            if ((checkCount - 1) >= queryIntervals.size()) {
                                inteval_index = queryIntervals.size() - 1;
                            } else {
                                inteval_index = checkCount - 1;
                            }
                            Logger.d(TAG, "new Timer start interval time = " + queryIntervals.get(inteval_index));
                            // After a payExtMap round, payMap goes next whenever it holds orders,
                            // otherwise payExtMap runs again; the wait is converted from seconds
                            // to milliseconds.
                            timer.schedule(payMap.size() != 0 ? new PayCheckTimerTask() : new PayExtCheckTimerTask(), queryIntervals.get(inteval_index) * 1000L);
                            // The wait is counted when it is scheduled, not when it elapses, so
                            // the limit check on the next closing reply already includes it.
                            outTime += queryIntervals.get(inteval_index);
                            Logger.d(TAG, "outTime = " + outTime);
                        }
                    }
                }
            });
        }
    }

    /**
     * 简单模式轮询查询支付结果
     *
     * @param tradeNo
     * @param callback
     */
    private void checkPayResult(String tradeNo, final OnPayProcessListener callback) {
        final String orderId = tradeNo;
        final OnPayProcessListener callbackListner = callback;
        if (callbackListner != null) {
            // Same round logic as queryPayExt, but for simple-mode orders. The listener receives
            // only a result code, and the next round takes payExtMap when it holds orders.
            Commplatform.getInstance().checkPaySuccess(tradeNo, that, new CallbackListener<Boolean>() {
                @Override
                public void callback(int paramInt, Boolean result) {
                    Logger.d(TAG, "checkPayResult  paramInt = " + paramInt);
                    // Codes are handled exactly as in queryPayExt; the Boolean result is never
                    // read.
                    if (paramInt == 0) {
                        // 支付成功移除该订单
                        Logger.d(TAG, "checkPaySuccess payMap.remove(" + orderId + ")");
                        removePayMapEntry(orderId);

                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_SUCCESS");
                        Commplatform.getInstance().insertAndSendRecord("0", orderId);
                        // Success passes 0 through, while every final failure below reaches the
                        // listener as -18003.
                        doCallback(callbackListner, paramInt, orderId);
                    } else if (paramInt == -19032) {
                        // 支付失败移除该订单,支付失败状态
                        Logger.d(TAG, "checkPaySuccess payMap.remove(" + orderId + ")");
                        removePayMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_UNEXIST_ORDER");
                        RecordDataExTableAdapter.deleteByOrderId(that, orderId);
                        doCallback(callbackListner, -18003, orderId);
                    } else if (paramInt == -18003) {
                        // 支付失败移除该订单,支付失败状态
                        Logger.d(TAG, "checkPaySuccess payMap.remove(" + orderId + ")");
                        removePayMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_FAILURE");
                        String thirdPartySDKResult = RecordDataExTableAdapter.queryThreadSDKResult(that, orderId);
                        if (StringUtil.isEmpty(thirdPartySDKResult)) {
                            Commplatform.getInstance().insertAndSendRecord("999", orderId);
                        } else {
                            Commplatform.getInstance().insertAndSendRecord("999" + thirdPartySDKResult, orderId);
                        }
                        doCallback(callbackListner, -18003, orderId);

                    } else if (paramInt == -10) {
                        Logger.d(TAG, "checkPaySuccess payMap.remove(" + orderId + ")");
                        removePayMapEntry(orderId);
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_SERVER_RETURN_ERROR");
                        doCallback(callbackListner, -18003, orderId);
                    } else if (paramInt == -4004) {
                        Logger.d(TAG, "finishPayProcess COM_PLATFORM_ERROR_PAY_REQUEST_SUBMITTED");
                    } else {
                        Logger.d(TAG, "checkPaySuccess finishPayProcess COM_PLATFORM_ERROR_UNKNOWN");
                    }
                    if (pendingOrders.size() >= 1) {
                        pendingOrders.remove(orderId);
                    }

                    if (payMap.size() == 0 && payExtMap.size() == 0) {
                        Logger.d(TAG, "checkPaySuccess payMap.size = 0");
                        Logger.d(TAG, "stopSelf");
                        that.stopSelf();
                    } else if (pendingOrders.size() == 0) {

                        if (timer != null) {
                            timer.cancel();
                            timer.purge();
                        }

                        if (outTime >= maxQueryInterval) {
                            Logger.d(TAG, "stopSelf");
                            that.stopSelf();
                        } else {
                            timer = new Timer();

                            int inteval_index = 0;
                            if ((checkCount - 1) >= queryIntervals.size()) {
                                inteval_index = queryIntervals.size() - 1;
                            } else {
                                inteval_index = checkCount - 1;
                            }
                            Logger.d(TAG, "new Timer start interval time = " + queryIntervals.get(inteval_index));
                            // Mirror of queryPayExt's choice: after a payMap round, payExtMap goes
                            // next whenever it holds orders.
                            timer.schedule(payExtMap.size() != 0 ? new PayExtCheckTimerTask() : new PayCheckTimerTask(), queryIntervals.get(inteval_index) * 1000L);
                            outTime += queryIntervals.get(inteval_index);
                            Logger.d(TAG, "outTime = " + outTime);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only orders Commplatform already tracks are added, with the listener Commplatform holds for
     * them. An unknown order number is ignored, and adding the same order twice keeps one entry.
     */
    public static void addCheckOrder(String tradeNo) {
        synchronized (payMap) {
            if (Commplatform.getInstance().getPayMap().containsKey(tradeNo)) {
                payMap.put(tradeNo, Commplatform.getInstance().getPayMapCallback(tradeNo));
            }
        }
    }

    /**
     * Detailed-mode counterpart of addCheckOrder, filled from Commplatform's ext map and callback.
     */
    public static void addCheckOrderExt(String tradeNo) {
        synchronized (payExtMap) {
            if (Commplatform.getInstance().getPayExtMap().containsKey(tradeNo)) {
                payExtMap.put(tradeNo, Commplatform.getInstance().getPayExtMapCallback(tradeNo));
            }
        }
    }

    /**
     * Removes under payExtMap's lock; an absent order is ignored.
     */
    final void removePayExtMapEntry(String tradeNo) {
        synchronized (payExtMap) {
            if (payExtMap.containsKey(tradeNo)) {
                payExtMap.remove(tradeNo);
            }
        }
    }

    /**
     * One detailed-mode round: it increments the shared round count, then, while holding
     * payExtMap's lock, marks each order pending and sends its query.
     */
    class PayExtCheckTimerTask extends TimerTask {

        @Override
        public void run() {
            checkCount++;
            synchronized (payExtMap) {
                for (Map.Entry<String, CallbackListener<PayResult>> entry : payExtMap.entrySet()) {
                    Logger.d(TAG, "payExtMap | entry.order = " + entry.getKey() + " entry.value = " + entry.getValue());
                    // Marked pending before its query is sent, so its reply finds the entry to
                    // remove.
                    pendingOrders.add(entry.getKey());
                    queryPayExt(entry.getKey(), entry.getValue());
                }
                Logger.d(TAG, "checkCount = " + checkCount);
                Logger.d(TAG, "payExtMap size = " + payExtMap.size());
            }
        }
    }

    /**
     * Simple-mode round, with the same steps as PayExtCheckTimerTask but over payMap.
     */
    class PayCheckTimerTask extends TimerTask {

        @Override
        public void run() {
            checkCount++;
            synchronized (payMap) {
                for (Map.Entry<String, OnPayProcessListener> entry : payMap.entrySet()) {
                    Logger.d(TAG, "entry.order = " + entry.getKey() + " entry.value = " + entry.getValue());
                    pendingOrders.add(entry.getKey());
                    checkPayResult(entry.getKey(), entry.getValue());
                }
                Logger.d(TAG, "checkCount = " + checkCount);
                Logger.d(TAG, "payMap size = " + payMap.size());
            }

        }

    }

    /**
     * Each comma-separated entry must be a plain integer: "5,10,30" gives [5, 10, 30], while an
     * entry with a space or letters, as in "5, 10", makes Integer.valueOf throw
     * NumberFormatException. Entries are appended to the list rather than replacing it.
     */
    private void parseQueryIntervals(String mQueryInterval) {

        String[] intervals = mQueryInterval.split(",");
        if (intervals != null && intervals.length > 0) {
            for (int i = 0; i < intervals.length; i++) {
                queryIntervals.add(Integer.valueOf(intervals[i]).intValue());
            }
            Logger.d(TAG, "parserQueryIntevals = " + queryIntervals.toString());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind");
        return null;
    }

    @Override
    public void onDestroy() {
        // Clearing the static maps drops any unsettled order with no callback to its listener;
        // resetting running lets the next start command set up polling again.
        payMap.clear();
        payExtMap.clear();
        running = false;
        // Cancels any round that is scheduled but has not run yet.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
    }

    private Activity getActivity(String tradeNo) {
        Activity activity = null;
        if (tradeNo != null) {
            // The stored context is cast, so it must be an Activity or null.
            activity = (Activity) Commplatform.getInstance().getPayContextMap(tradeNo);
            Logger.d(TAG, "getActivity = " + activity);
        }

        return activity;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "isRun  =" + running);

        if (!running) {
            Logger.d(TAG, "onStartCommand");

            // With no order queued there is nothing to poll; running is still set below, and it is
            // reset when onDestroy runs.
            if (payMap.size() == 0 && payExtMap.size() == 0) {
                Logger.d(TAG, "stopSelf");
                that.stopSelf();
            } else {
                // Intervals and the limit are read before the first round is scheduled, because
                // the reply that closes that round needs both of them.
                String mQueryInterval = SDKSharePreference.getQueryInterval(that);
                Logger.d(TAG, "mQueryInterval = " + mQueryInterval);
                parseQueryIntervals(mQueryInterval);
                maxQueryInterval = Integer.valueOf(SDKSharePreference.getMaxQueryInterval(that));
                // Start the monitor thread.
                checkCount = 0;
                // checkCount was reset to 0 just above, so the first closing reply picks the first
                // interval.
                timer = new Timer();
                // When both maps hold orders, payMap is polled first; each round's last result
                // then schedules the other map's round while it holds orders.
                if (payMap.size() != 0) {
                    // A delay of 0 runs the first round right away on the Timer's thread.
                    timer.schedule(new PayCheckTimerTask(), 0L);
                } else if (payExtMap.size() != 0) {
                    timer.schedule(new PayExtCheckTimerTask(), 0L);
                }
            }

            running = true;

        }
        // START_NOT_STICKY: the system does not restart the service after killing it, so polling
        // resumes only on a new start command.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void setDynamicContext(Context dynamicContext) {
        Logger.d(TAG, "setDynamicContext");
        this.dynamicContext = dynamicContext;
    }

    /**
     * Stores the same fields as BaseService.setService, logging under this class's tag; it must
     * run before onStartCommand, which reads preferences and calls stopSelf through that.
     */
    @Override
    public void setService(Service proxyService, String dexPath) {
        Logger.d(TAG, "setProxy: proxyService= " + proxyService + ", dexPath= " + dexPath);
        mProxyService = proxyService;
        that = proxyService;
        mDexPath = dexPath;    }
}
