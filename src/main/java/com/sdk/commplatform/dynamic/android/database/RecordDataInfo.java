/*
 * Holds the table name, column names and CREATE statement for RecordDataTable, whose rows carry
 * begin, end and nextDay as text with an autoincrementing _id key. RecordDataTableAdapter reads
 * and writes the table through these constants.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.provider.BaseColumns;

public class RecordDataInfo {
    public final static String RECORD_DATA_TABLE = "RecordDataTable";
    
    /* Columns */
    public static final String ID = BaseColumns._ID;
    public static final String BEGIN = "begin";
    public static final String END = "end";
    public static final String NEXTDAY = "nextDay";

    /** 建表语句 */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer()
    .append("create table ")
    .append(RECORD_DATA_TABLE)
    .append("(")
    .append(ID)
    .append(" INTEGER primary key autoincrement,")
    .append(BEGIN)
    .append(" text,")
    .append(END)
    .append(" text,")
    .append(NEXTDAY)
    .append(" text")
    .append(")");
}
