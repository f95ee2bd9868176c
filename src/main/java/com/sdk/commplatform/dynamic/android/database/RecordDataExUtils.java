/*
 * Writes one row per payment milestone into the extended record table. Each recordNumberX method
 * builds a fresh RecordModelEx, stamps it with a type code from PayTimeRecContants and the current
 * millisecond time, fills the order id plus at most a few step-specific fields, and passes it to
 * RecordDataExTableAdapter.insert. The methods share no state and never update an earlier row, so
 * a payment's progress is a series of rows linked by orderId and ordered by beginTime. Nothing
 * here enforces the call order; the type code alone tells which step a row stands for.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

import com.sdk.commplatform.dynamic.android.utils.StringUtil;
import com.sdk.commplatform.dynamic.android.utils.TimeTools;
import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;

/**
 * Static helpers only. Type codes and result codes in the nested interface are plain strings, so
 * the same text can mean different things depending on the column: "1" is both the type of the
 * first step and RECORD_SEND_MESSAGE_FAIL when stored as a send-message result.
 */
public class RecordDataExUtils {
    
    //关键性节点的记录类型与结果值
    public interface PayTimeRecContants {
        /** 表示支付SDK入库 */
        String RECORD_NUMBER_1 = "1";
        /** 表示通知渠道接口 */
        String RECORD_NUMBER_2 = "2";
        /** 表示渠道接口返回 */
        String RECORD_NUMBER_3 = "3";
        /** 表示通知5计费接口 */
        String RECORD_NUMBER_4 = "4";
        /** 表示计费接口返回 */
        String RECORD_NUMBER_5 = "5";
        /** 表示调用计费处理线程 */
        String RECORD_NUMBER_6 = "6";
        /** 表示回调result在处理 */
        String RECORD_NUMBER_7 = "7";
        /** 表示通知支付SDK支付结果 */
        String RECORD_NUMBER_8 = "8";
        /** 表示支付结束 */
        String RECORD_NUMBER_9 = "9";
        /** 表示渠道返回购买道具的无参订单号 */
        String RECORD_NUMBER_A = "a";
        /** 表示上报有参订单号给渠道商 */
        String RECORD_NUMBER_B = "b";
        /** 表示等待渠道商回调 */
        String RECORD_NUMBER_C = "c";
        /** 表示渠道商回调 */
        String RECORD_NUMBER_D = "d";
        /** 表示验证订单号 */
        String RECORD_NUMBER_E = "e";
        /** 跑线程去计费 */
        String RECORD_NUMBER_F = "f";
        /** 计费回调 */
        String RECORD_NUMBER_G = "g";
        /** 发送短信 */
        String RECORD_NUMBER_H = "h";
        
        /** 表示渠道返回非正常结果 */
        String RECORD_RESULT_CANCEL = "-1";
        /** 表示渠道返回正常结果 */
        String RECORD_RESULT_SUCCESS = "0";
        /** 表示渠道支付失败 */
        String RECORD_RESULT_ERROR_001 = "001";
        /** 表示渠道网络错误 */
        String RECORD_RESULT_ERROR_902 = "902";
        /** 表示渠道其他错误 */
        String RECORD_RESULT_ERROR = "999";
        /** 表示发送短信失败 */
        String RECORD_SEND_MESSAGE_FAIL = "1";
    }
    
    /** 记录支付SDK入库 */
    public static void recordNumber1(Context context, String iccid,
            String orderId, String payMode, String providerid) {
        // The first step is the only one that records iccid, imsi and the pay mode, and one of two
        // that record the provider id. Later steps carry just orderId and at most one result-style
        // field, so a query wanting these values for an order must look at that order's type "1"
        // row.
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_1);
        // The timestamp comes from TimeTools.getCurrentMsTime() at the moment of logging. Every
        // method here sets it the same way, so rows for one order can be ordered by it.
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The imsi column is filled from HttpHeadConfig.getX_hw_mnc_mcc() rather than from a
        // parameter, so it reflects whatever that config holds at the moment of the call.
        recordModelEx.setImsi(HttpHeadConfig.getX_hw_mnc_mcc());
        recordModelEx.setIccid(iccid);
        recordModelEx.setOrderId(orderId);
        // Pay mode is stored only when it is non-empty and not "0". A payMode of "2" is written,
        // while "0" or an empty string leaves the field unset on the model.
        if(!StringUtil.isEmpty(payMode) && !payMode.equals("0")) {
            recordModelEx.setPayMode(payMode);
        }
        recordModelEx.setProviderid(providerid);
        
        // Each call produces a new row. Calling the same step twice for one order gives two rows
        // with different beginTime values.
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录通知渠道接口 */
    public static void recordNumber2(Context context, String orderId) {
        // Steps 2, 3, 4, 8, A, D, F and G record nothing but the type, the time and orderId, so
        // their rows differ only by type code.
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_2);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录渠道接口返回 */
    public static void recordNumber3(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_3);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录通知5计费接口 */
    public static void recordNumber4(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_4);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录计费接口返回 */
    public static void recordNumber5(Context context, String transactionId,
            String orderId, String providerid) {
        // Together with step 1, this step is one of two places that set providerid. It also keeps
        // the transactionId returned with the billing reply.
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_5);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setTransactionId(transactionId);
        recordModelEx.setOrderId(orderId);
        recordModelEx.setProviderid(providerid);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录调用计费处理线程 */
    public static void recordNumber6(Context context, String threadSDKResult,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_6);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // The value is stored unchecked, so any code the caller passes ends up in the
        // threadSDKResult column.
        recordModelEx.setThreadSDKResult(threadSDKResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录回调result在处理 */
    public static void recordNumber7(Context context, String callbackResult,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_7);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // callbackResult is copied as given, and this is the only step that fills that column.
        recordModelEx.setCallbackResult(callbackResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录通知支付SDK支付结果 */
    public static void recordNumber8(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_8);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 记录支付结束 */
    public static void recordNumber9(Context context, String portalResult,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_9);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // portalResult is stored unchanged from the caller. It is the only field besides type,
        // time and orderId on the final step's row.
        recordModelEx.setPortalResult(portalResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 渠道返回购买道具的无参订单号 */
    public static void recordNumberA(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_A);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 上报有参订单号给渠道商 */
    public static void recordNumberB(Context context, String payResult,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_B);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // payResult is set only by step B; no other method here writes that column.
        recordModelEx.setPayResult(payResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 等待渠道商回调 */
    public static void recordNumberC(Context context, String southOrderId,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_C);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // Step C records southOrderId in the same row as orderId, so the two identifiers can be
        // matched later.
        recordModelEx.setSouthOrderId(southOrderId);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 表示渠道商回调 */
    public static void recordNumberD(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_D);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 表示验证订单号 */
    public static void recordNumberE(Context context, String dataResult,
            String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_E);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // dataResult is stored as given, and step E is the only writer of that column here.
        recordModelEx.setDataResult(dataResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 表示用一条新线程去计费 */
    public static void recordNumberF(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_F);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }

    /** 表示计费回调 */
    public static void recordNumberG(Context context, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_G);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
    
    /** 表示发送短信 */
    public static void recordNumberH(Context context,
            String sendMessageResult, String orderId) {
        RecordModelEx recordModelEx = new RecordModelEx();
        recordModelEx.setType(PayTimeRecContants.RECORD_NUMBER_H);
        recordModelEx.setBeginTime(TimeTools.getCurrentMsTime());
        // sendMessageResult is compared with nothing here. A caller passing
        // PayTimeRecContants.RECORD_SEND_MESSAGE_FAIL stores "1" in that column.
        recordModelEx.setSendMessageResult(sendMessageResult);
        recordModelEx.setOrderId(orderId);
        
        RecordDataExTableAdapter.insert(context, recordModelEx);
    }
}
