/*
 * Reads and writes RecordDataTable, whose rows hold begin, end and nextDay strings, through
 * UserDBUtils. A row is added by insert and later completed by update, which finds it by its begin
 * value and sets end. getLastRecord returns the row with the highest _id, and getDays and
 * queryByNextDay group rows by nextDay. Every read closes its cursor before returning.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

public class RecordDataTableAdapter {
    private final static String LOG_TAG = "RecordDataTableAdapter";

    /**
     * Reads the cursor's current row into a RecordModel. It returns null when the cursor is null
     * or empty, which getLastRecord relies on for an empty table.
     */
    private static RecordModel cursorToRecordModel(Cursor cursor) {
        RecordModel model = null;
        if (null != cursor && cursor.getCount() > 0) {
            model = new RecordModel();
            model.beginTime = cursor.getString(cursor.getColumnIndex(RecordDataInfo.BEGIN));
            model.endTime = cursor.getString(cursor.getColumnIndex(RecordDataInfo.END));
            model.nextDay = cursor.getString(cursor.getColumnIndex(RecordDataInfo.NEXTDAY));
        }
        return model;
    }
    
    /**
     * get distinct next days
     * 
     * @param context
     * @return
     */
    public static ArrayList<String> getDays(Context context) {
        // Collects each distinct nextDay once, in order of first appearance by _id: rows with
        // nextDay X, Y, X give [X, Y]. The list.contains check is linear, so the loop is quadratic
        // in the number of rows. Returns null when there are no rows.
        ArrayList<String> days = null;
        Cursor cursor = UserDBUtils.query(context, RecordDataInfo.RECORD_DATA_TABLE, null,
                null, null, null, null, RecordDataInfo.ID);
        if (null != cursor && cursor.getCount() > 0) {
            days = new ArrayList<String>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecordModel model = cursorToRecordModel(cursor);
                if (model != null) {
                    String nextDay = model.nextDay;
                    if (!days.contains(nextDay)) {
                        days.add(nextDay);
                    }
                }
                cursor.moveToNext();
            }

        }

        if (null != cursor) {
            cursor.close();
        }
        
        return days;
    }

    /**
     * 根据下一天查询数据
     * 
     * @param context
     * @param nextDay
     * @return
     */
    public static ArrayList<RecordModel> queryByNextDay(Context context, String nextDay) {
        // Returns every row whose nextDay equals the argument, in _id order, or null when none
        // match.
        ArrayList<RecordModel> recordModels = null;
        Cursor cursor = UserDBUtils.query(context, RecordDataInfo.RECORD_DATA_TABLE, null,
                RecordDataInfo.NEXTDAY + " = ?", new String[] { nextDay}, null, null,
                RecordDataInfo.ID);
        if (null != cursor && cursor.getCount() > 0) {
            recordModels = new ArrayList<RecordModel>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecordModel model = cursorToRecordModel(cursor);
                recordModels.add(model);
                cursor.moveToNext();
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return recordModels;
    }

    /**
     * delete data
     * 
     * @param context
     * @return
     */
    public static long delete(Context context) {
        // Passes no where clause, so every row is targeted.
        Logger.d(LOG_TAG, "delete");
        return UserDBUtils.delete(context, RecordDataInfo.RECORD_DATA_TABLE,
                null, null);
    }

    /**
     * insert data
     * 
     * @param context
     * @param record
     * @return
     */
    public static long insert(Context context, RecordModel record) {
        // The record is logged before the null check, so a null record is still logged before -1
        // is returned.
        Logger.d(LOG_TAG, "insert record:" + record);
        long id = -1;
        if (null == record) {
            return id;
        }

        ContentValues values = new ContentValues();
        values.put(RecordDataInfo.BEGIN,  record.beginTime);
        values.put(RecordDataInfo.END,  record.endTime);
        values.put(RecordDataInfo.NEXTDAY,  record.nextDay);

        id = UserDBUtils.insert(context, RecordDataInfo.RECORD_DATA_TABLE,
                values);

        return id;
    }

    /**
     * update data
     * 
     * @param context
     * @param record
     * @return
     */
    public static int update(Context context, RecordModel record) {
        // Returns -1 for a null record. Only end is written, and only when endTime is non-null.
        // The row is matched on begin equal to record.beginTime, so every row sharing that begin
        // value gets the same end.
        if (null == record) {
            return -1;
        }
        Logger.d(LOG_TAG, "update record:" + record);

        ContentValues values = new ContentValues();
        if (record.endTime != null) {
            values.put(RecordDataInfo.END,  record.endTime);
        }
        return UserDBUtils.update(context, RecordDataInfo.RECORD_DATA_TABLE, values,
                RecordDataInfo.BEGIN + " = ?", new String[] { record.beginTime});
    }

    /**
     * 查询最后一条记录
     * 
     * @param context
     * @return
     */
    public static RecordModel getLastRecord(Context context) {

        RecordModel recordModel = null;
        Cursor cursor = UserDBUtils.query(context, RecordDataInfo.RECORD_DATA_TABLE, null,
                null, null, null, null, RecordDataInfo.ID);
        if (null != cursor) {
            // On an empty table, moveToLast fails and cursorToRecordModel sees a count of 0, so
            // null is returned. Otherwise the row with the largest _id is read.
            cursor.moveToLast();
            recordModel = cursorToRecordModel(cursor);
        }

        if (null != cursor) {
            cursor.close();
        }
        return recordModel;
    }

}
