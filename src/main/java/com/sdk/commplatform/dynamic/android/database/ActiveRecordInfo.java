/*
 * Names the activity-report table and its columns, and assembles its create-table statement from
 * those constants.
 */
package com.sdk.commplatform.dynamic.android.database;

//活跃上报数据表
public class ActiveRecordInfo {
    public static final String ACTIVE_RECORD_TABLE = "ActiveRecordTable";//活跃上报数据表名
    public static final String ID = "_id";//id
    public static final String OPRID = "oprID";//操作ID
    public static final String COUNT = "count";//完成次数
    public static final String RESULTCODE = "resultCode";//操作结果
    public static final String DELAY = "delay";//时延
    public static final String UPDATETIME = "updateTime";//更新时间
    /**
     * Column order is _id, oprID, resultCode, delay, count, updateTime; delay is declared text
     * although the adapter reads it back with getInt, and only count is an integer column.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").
            append(ACTIVE_RECORD_TABLE).append("(").append(ID).
            append(" INTEGER primary key autoincrement,").append(OPRID).
            append(" text,").append(RESULTCODE).append(" text,").
            append(DELAY).append(" text,").append(COUNT).append(" Integer,").
            append(UPDATETIME).append(" text")
            .append(")");
}
