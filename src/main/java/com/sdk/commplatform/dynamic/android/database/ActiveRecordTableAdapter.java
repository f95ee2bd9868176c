/*
 * Stores per-operation statistics in ActiveRecordTable, keyed in practice by the pair of operation
 * ID and result code. A caller looks a pair up with queryByOprID, inserts a new row with a count
 * of 1 when none exists, and otherwise calls update with the new totals. query reads every row
 * back for reporting, and clearActiveRecord empties the table. All four go through UserDBUtils
 * with the table and column names from ActiveRecordInfo.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.HttpHeadConfig;
import com.sdk.commplatform.dynamic.java.http.activerecord.data.OprStaticsModel;

import java.util.ArrayList;
import java.util.List;

//活跃上报数据表操作Adapter
public class ActiveRecordTableAdapter {
    private final static String TAG = "ActiveRecordTableAdapter";
    //删除所有数据
    public static long clearActiveRecord(Context context) {
        // A null where clause and null arguments delete every row; the result is passed on from
        // UserDBUtils.delete.
        return UserDBUtils.delete(context, ActiveRecordInfo.ACTIVE_RECORD_TABLE, null, null);
    }
    //根据OprStaticsModel插入一条数据
    public static long insert(Context context, OprStaticsModel info) {
        if (info == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(ActiveRecordInfo.OPRID, info.oprID);
        values.put(ActiveRecordInfo.RESULTCODE, info.resultCode);
        values.put(ActiveRecordInfo.DELAY, info.delay);
        // A new row always starts at a count of 1, whatever info.count holds; later totals are
        // written by update.
        values.put(ActiveRecordInfo.COUNT, 1);
        values.put(ActiveRecordInfo.UPDATETIME, info.updateTime);
        return UserDBUtils.insert(context,
                ActiveRecordInfo.ACTIVE_RECORD_TABLE, values);
    }
    //查询所有的数据
    public static List<OprStaticsModel> query(Context context) {
        Cursor cursor = null;
        List<OprStaticsModel> list = new ArrayList<OprStaticsModel>();
        // Passing null for every selection argument reads all columns of all rows in whatever
        // order the database returns them.
        cursor = UserDBUtils.query(context,
                ActiveRecordInfo.ACTIVE_RECORD_TABLE, null, null, null, null, null,
                null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                OprStaticsModel record = cursorToActiveRecord(cursor);
                list.add(record);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    //根据操作ID和resultCode查询OprStaticsModel
    public static OprStaticsModel queryByOprID(Context context, String oprID, String resultCode) {
        OprStaticsModel record = null;
        Cursor cursor = null;
        // If several rows share the same oprID and resultCode, the loop overwrites record on each
        // one, so the last row the cursor yields is returned. The result is null when no row
        // matches.
        cursor = UserDBUtils.query(context,
                ActiveRecordInfo.ACTIVE_RECORD_TABLE, null, ActiveRecordInfo.OPRID + " =? and "
                        + ActiveRecordInfo.RESULTCODE + "=?",
                new String[]{String.valueOf(oprID),
                        String.valueOf(resultCode)}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                record = cursorToActiveRecord(cursor);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }
    //根据OprStaticsModel中的操作ID和resultCode,更新统计时延、次数和更新时间
    public static int update(Context context, OprStaticsModel info) {
        if (info == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // A null resultCode, a zero delay or a zero count leaves that column unchanged, so update
        // cannot set delay or count back to 0.
        if (info.resultCode != null) {
            values.put(ActiveRecordInfo.RESULTCODE, info.resultCode);
        }
        if (info.delay != 0) {
            values.put(ActiveRecordInfo.DELAY, info.delay);
        }
        if (info.count != 0) {
            values.put(ActiveRecordInfo.COUNT, info.count);
        }
        // The stored updateTime is always a fresh timestamp; info.updateTime is ignored here.
        values.put(ActiveRecordInfo.UPDATETIME,
                HttpHeadConfig.getUTCTimestamp());
        // The same oprID and resultCode also pick the rows to change, so every row sharing that
        // pair is updated at once.
        String[] whereArgs = new String[]{String.valueOf(info.oprID),
                String.valueOf(info.resultCode)};
        return UserDBUtils.update(context, ActiveRecordInfo.ACTIVE_RECORD_TABLE, values,
                ActiveRecordInfo.OPRID + " =? and "
                        + ActiveRecordInfo.RESULTCODE + " =?", whereArgs);
    }

    //游标转换成实体Model
    private static OprStaticsModel cursorToActiveRecord(Cursor cursor) {
        OprStaticsModel info = new OprStaticsModel();
        info.oprID = cursor.getString(cursor
                .getColumnIndex(ActiveRecordInfo.OPRID));
        info.resultCode = cursor.getString(cursor
                .getColumnIndex(ActiveRecordInfo.RESULTCODE));
        // delay is read as an int, which matches the model field even though the column is
        // declared text.
        info.delay = cursor.getInt(cursor
                .getColumnIndex(ActiveRecordInfo.DELAY));
        info.count = cursor.getInt(cursor
                .getColumnIndex(ActiveRecordInfo.COUNT));
        info.updateTime = cursor.getString(cursor
                .getColumnIndex(ActiveRecordInfo.UPDATETIME));
        return info;
    }

}
