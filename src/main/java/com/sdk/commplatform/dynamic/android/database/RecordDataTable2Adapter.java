/*
 * Reads and writes RecordDataTable2 through UserDBUtils. insert turns a RecordModel2 into
 * ContentValues. The two query methods walk a cursor ordered by _id and convert each row with
 * cursorToRecordModel2. The two delete methods clear either every row or only the rows with a
 * given name. Rows are tagged through the name column on insert, and that column is what the
 * by-name methods filter on.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel2;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTable2Adapter {
    private final static String LOG_TAG = "RecordDataTable2Adapter";

    /**
     * Converts the row the cursor currently points at; the caller positions the cursor. Columns
     * are looked up by literal names matching RecordDataInfo2. The name column is not read, so
     * returned models leave name at whatever RecordModel2 defaults to. A null or empty cursor
     * gives null.
     */
    private static RecordModel2 cursorToRecordModel2(Cursor cursor) {
        RecordModel2 model = null;
        if (null != cursor && cursor.getCount() > 0) {
            model = new RecordModel2();
            model.timeStramp = cursor.getString(cursor.getColumnIndex("timestramp"));
            model.networkType = cursor.getString(cursor.getColumnIndex("networkType"));
            model.singleLength = cursor.getString(cursor.getColumnIndex("singleLength"));
            model.webviewName = cursor.getString(cursor.getColumnIndex("webviewName"));
            model.operationName = cursor.getString(cursor.getColumnIndex("operationName"));
            model.operationPeriod = cursor.getString(cursor.getColumnIndex("operationPeriod"));
            model.operationResult = cursor.getString(cursor.getColumnIndex("operationResult"));
        }
        return model;
    }
    
    /**
     * delete data
     * 
     * @param context
     * @return
     */
    public static long delete(Context context) {
        // Passes no where clause, so the request covers the whole table.
        Logger.d(LOG_TAG, "delete");
        return UserDBUtils.delete(context, RecordDataInfo2.RECORD_DATA_TABLE2,
                null, null);
    }
    
    /**
     * delete data by name
     * 
     * @param context
     * @param name
     * @return
     */
    public static long deleteByName(Context context, String name) {
        Logger.d(LOG_TAG, "delete");
        // The name is bound as a selection argument rather than joined into the SQL text.
        String[] args = {name};
        return UserDBUtils.delete(context, RecordDataInfo2.RECORD_DATA_TABLE2,
            RecordDataInfo2.NAME + " = ?", args);
    }

    /**
     * insert data
     * 
     * @param context
     * @param record
     * @return
     */
    public static long insert(Context context, RecordModel2 record) {
        // A null record returns -1 without touching the database. Otherwise the id comes straight
        // from UserDBUtils.insert.
        long id = -1;
        if (null == record) {
            return id;
        }
        Logger.d(LOG_TAG, "record = " + record.timeStramp
                + " | " + record.networkType
                + " | " + record.singleLength
                + " | " + record.webviewName
                + " | " + record.operationName
                + " | " + record.operationPeriod
                + " | " + record.operationResult
                );

        ContentValues values = new ContentValues();
        values.put(RecordDataInfo2.TIME_STAMP,  record.timeStramp);
        values.put(RecordDataInfo2.NETWORK_TYPE,  record.networkType);
        values.put(RecordDataInfo2.SINGLE_LENGTH,  record.singleLength);
        values.put(RecordDataInfo2.WEBVIEW_NAME,  record.webviewName);
        values.put(RecordDataInfo2.OPERATION_NAME,  record.operationName);
        values.put(RecordDataInfo2.OPERATION_PERIOD,  record.operationPeriod);
        values.put(RecordDataInfo2.OPERATION_RESULT,  record.operationResult);
        // name is stored even though cursorToRecordModel2 never reads it back. It serves only as
        // the filter for deleteByName and queryRecordData2ByName.
        values.put(RecordDataInfo2.NAME, record.name);

        id = UserDBUtils.insert(context, RecordDataInfo2.RECORD_DATA_TABLE2,
                values);

        return id;
    }

    /**
     * get all data
     * 
     * @param context
     * @return
     */
    public static ArrayList<RecordModel2> queryRecordData2(Context context) {
        // Stays null when the cursor is null or has no rows, so callers get null rather than an
        // empty list for an empty table.
        ArrayList<RecordModel2> recordModel2List = null;
        Cursor cursor = UserDBUtils.query(context,
                RecordDataInfo2.RECORD_DATA_TABLE2, null, null, null, null,
                null, RecordDataInfo2.ID);
        if (null != cursor && cursor.getCount() > 0) {
            recordModel2List = new ArrayList<RecordModel2>();
            cursor.moveToFirst();
            // Rows arrive in ascending _id order, which is insertion order. Each row is converted
            // and appended, and the cursor is closed afterwards whether or not it had rows.
            while (!cursor.isAfterLast()) {
                RecordModel2 model = cursorToRecordModel2(cursor);
                recordModel2List.add(model);
                cursor.moveToNext();
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return recordModel2List;
    }
    
    /**
     * get data by name
     * 
     * @param context
     * @param name
     * @return
     */
    public static ArrayList<RecordModel2> queryRecordData2ByName(Context context, String name) {
        // Same shape as queryRecordData2 with a name = ? filter, so a name with no matching rows
        // gives null.
        ArrayList<RecordModel2> recordModel2List = null;
        String[] args = {name};
        Cursor cursor = UserDBUtils.query(context,
                RecordDataInfo2.RECORD_DATA_TABLE2, null,
                RecordDataInfo2.NAME + " = ?", args, null, null,
                RecordDataInfo2.ID);
        if (null != cursor && cursor.getCount() > 0) {
            recordModel2List = new ArrayList<RecordModel2>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecordModel2 model = cursorToRecordModel2(cursor);
                recordModel2List.add(model);
                cursor.moveToNext();
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return recordModel2List;
    }
    
}
