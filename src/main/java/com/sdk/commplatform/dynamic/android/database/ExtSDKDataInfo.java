package com.sdk.commplatform.dynamic.android.database;

//外部SDK数据表
public class ExtSDKDataInfo {
    public static final String EXTSDK_DATA_TABLE = "ExtSDKDataTable";//数据表名
    public static final String ID = "_id";//ID
    public static final String PROVIDERID = "providerId";//外部SDK的提供商ID
    public static final String APPID = "appid";//外部SDK的AppID
    public static final String APPSECRET = "appSecret";//外部SDK的AppSecret
    public static final String PID = "pid";//外部SDK的pid
    //建表语句
    public static final StringBuffer CREATE_TABLE_STR_WITHOUT_PID = new StringBuffer().append("create table ").
            append(EXTSDK_DATA_TABLE).append("(").append(ID).
            append(" INTEGER primary key autoincrement,").append(PROVIDERID).append(" text,").
            append(APPID).append(" text,").append(APPSECRET).append(" text")
            .append(")");
    /**
     * Current layout: _id, providerId, appid, appSecret, pid.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").
            append(EXTSDK_DATA_TABLE).append("(").append(ID).
            append(" INTEGER primary key autoincrement,").append(PROVIDERID).append(" text,").
            append(APPID).append(" text,").append(APPSECRET).append(" text,").
            append(PID).append(" text")
            .append(")");
    /**
     * Adds pid to a table created from CREATE_TABLE_STR_WITHOUT_PID. On a table that already has
     * pid, SQLite rejects it as a duplicate column.
     */
    public static final StringBuffer ALTER = new StringBuffer().append("Alter Table ").
            append(EXTSDK_DATA_TABLE).append(" ADD COLUMN ").append(PID).append(" text");

}
