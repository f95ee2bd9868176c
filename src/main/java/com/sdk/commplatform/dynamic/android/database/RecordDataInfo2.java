/*
 * Defines RecordDataTable2: its name, its column names, a CREATE statement, and an ALTER statement
 * that adds the name column to tables built by the CREATE statement.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.provider.BaseColumns;

public class RecordDataInfo2 {
    public final static String RECORD_DATA_TABLE2 = "RecordDataTable2";

    /* Columns */
    public static final String ID = BaseColumns._ID;
    /**
     * The column is spelled "timestramp". RecordDataTable2Adapter reads it by that literal text,
     * so the two must change together.
     */
    public static final String TIME_STAMP = "timestramp";
    public static final String NETWORK_TYPE = "networkType";
    public static final String SINGLE_LENGTH = "singleLength";
    public static final String WEBVIEW_NAME = "webviewName";
    public static final String OPERATION_NAME = "operationName";
    public static final String OPERATION_PERIOD = "operationPeriod";
    public static final String OPERATION_RESULT = "operationResult";
    /**
     * NAME is absent from CREATE_TABLE_STR and reaches the table only through ALTER, so a freshly
     * created table lacks it until ALTER has run.
     */
    public static final String NAME = "name";

    /** 建表语句 */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
    .append("create table ")
    .append(RECORD_DATA_TABLE2)
    .append("(")
    .append(ID)
    .append(" INTEGER primary key autoincrement,")
    .append(TIME_STAMP)
    .append(" text,")
    .append(NETWORK_TYPE)
    .append(" text,")
    .append(SINGLE_LENGTH)
    .append(" text,")
    .append(WEBVIEW_NAME)
    .append(" text,")
    .append(OPERATION_NAME)
    .append(" text,")
    .append(OPERATION_PERIOD)
    .append(" text,")
    .append(OPERATION_RESULT)
    .append(" text")
    .append(")");
    
    /** 修改表结构，增加name列 */
    public static final StringBuffer ALTER = new StringBuffer()
    .append("Alter Table ")
    .append(RECORD_DATA_TABLE2)
    .append(" ADD COLUMN ")
    .append(NAME)
    .append(" text");
}
