/*
 * Describes RecordDataTableEx as a name, column constants and SQL strings; its columns match the
 * fields RecordDataExUtils fills on RecordModelEx. There are two CREATE statements.
 * CREATE_TABLE_STR builds the table without payMode and providerid, while CREATE_FULL_TABLE_STR
 * adds both at the end. The two ALTER statements bring a table made by the first statement up to
 * the same set of columns. Every column besides _id is text, so times and result codes are stored
 * as strings.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.provider.BaseColumns;

public class RecordDataInfoEx {
    public final static String RECORD_DATA_TABLE = "RecordDataTableEx";
    
    /* Columns */
    public static final String ID = BaseColumns._ID;
    // 表示记录的关键节点类型
    public static final String TYPE = "type";
    // 表示记录的开始时间
    public static final String BEGINTIME = "beginTime";
    // 表示鉴权IMSI值
    public static final String IMSI = "imsi";
    // 表示鉴权ICCID
    public static final String ICCID = "iccid";
    /**
     * payResult carries the value given to step B in RecordDataExUtils.
     */
    public static final String PAYRESULT = "payResult";
    // 表示计费接口返回的透传信息
    public static final String TRANSACTIONID = "transactionId";
    // 表示渠道返回的无参订单号
    public static final String ORDERID = "orderId";
    // 表示线程SDK线程处理的结果 0：表示处理成功（还没有支付），1：表示打开支付界面支付，-1：表示不需要处理；999：表示处理异常
    public static final String THREADSDKRESULT = "threadSDKResult";
    // 表示回调result在处理
    public static final String CALLBACKRESULT = "callbackResult";
    // 表示渠道回调成功了
    public static final String SOUTHORDERID = "southOrderId";
    // 表示本地验证订单（等待渠道回调的时间），0：表示支付成功，其它值：表示支付失败
    public static final String DATARESULT = "dataResult";
    // portal反馈给支付SDK结果0：表示成功 其它值
    public static final String PORTALONERESULT = "portalResult";
    // 打开短信端口状态（1表示短信是彻底成功）
    public static final String SENDMESSAGERESULT = "sendMessageResult";
    // 渠道id记录
    public static final String PROVIDERID = "providerid";
    // 支付方式记录
    public static final String PAYMODE = "payMode";

    /** 建表语句 */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
    .append("create table ")
    .append(RECORD_DATA_TABLE)
    .append("(")
    .append(ID)
    .append(" INTEGER primary key autoincrement,")
    .append(TYPE)
    .append(" text,")
    .append(BEGINTIME)
    .append(" text,")
    .append(IMSI)
    .append(" text,")
    .append(ICCID)
    .append(" text,")
    .append(PAYRESULT)
    .append(" text,")
    .append(TRANSACTIONID)
    .append(" text,")
    .append(ORDERID)
    .append(" text,")
    .append(THREADSDKRESULT)
    .append(" text,")
    .append(CALLBACKRESULT)
    .append(" text,")
    .append(SOUTHORDERID)
    .append(" text,")
    .append(DATARESULT)
    .append(" text,")
    .append(PORTALONERESULT)
    .append(" text,")
    .append(SENDMESSAGERESULT)
    .append(" text")
    .append(")");
    
    /** 包含payMode和providerid列的建表语句 */
    public static final StringBuffer CREATE_FULL_TABLE_STR = new StringBuffer()
    .append("create table ")
    .append(RECORD_DATA_TABLE)
    .append("(")
    .append(ID)
    .append(" INTEGER primary key autoincrement,")
    .append(TYPE)
    .append(" text,")
    .append(BEGINTIME)
    .append(" text,")
    .append(IMSI)
    .append(" text,")
    .append(ICCID)
    .append(" text,")
    .append(PAYRESULT)
    .append(" text,")
    .append(TRANSACTIONID)
    .append(" text,")
    .append(ORDERID)
    .append(" text,")
    .append(THREADSDKRESULT)
    .append(" text,")
    .append(CALLBACKRESULT)
    .append(" text,")
    .append(SOUTHORDERID)
    .append(" text,")
    .append(DATARESULT)
    .append(" text,")
    .append(PORTALONERESULT)
    .append(" text,")
    .append(SENDMESSAGERESULT)
    .append(" text,")
    .append(PAYMODE)
    .append(" text,")
    .append(PROVIDERID)
    .append(" text")
    .append(")");
    
    /** 增加payMode列 */
    public static final StringBuffer ADD_COLUMN_PAYMODE = new StringBuffer()
    .append("Alter Table ")
    .append(RECORD_DATA_TABLE)
    .append(" ADD COLUMN ")
    .append(PAYMODE)
    .append(" text ");
    
    /**
     * Like ADD_COLUMN_PAYMODE, this adds one text column. A table created from
     * CREATE_FULL_TABLE_STR already has providerid, so this statement only applies to a table
     * built from CREATE_TABLE_STR. Running both ALTER strings on such a table yields the same
     * columns as the full statement, although SQLite appends them in the order the statements are
     * executed.
     */
    public static final StringBuffer ADD_COLUMN_PROVIDERID = new StringBuffer()
    .append("Alter Table ")
    .append(RECORD_DATA_TABLE)
    .append(" ADD COLUMN ")
    .append(PROVIDERID)
    .append(" text ");
}
