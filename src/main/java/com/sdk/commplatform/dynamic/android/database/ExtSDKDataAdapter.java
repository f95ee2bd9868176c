/*
 * Converts between ExtSDKInfo objects and rows of the external-SDK table named in ExtSDKDataInfo,
 * using its four data columns: providerId, appid, appSecret and pid. insert adds one row per call
 * with no duplicate check. query reads every row back into a list that is empty, not null, when
 * the table has none. delete clears the whole table, and all three go through UserDBUtils.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.login.data.ExtSDKInfo;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

//外部SDK数据表操作Adapter
public class ExtSDKDataAdapter {
    private static final String TAG = "ExtSDKDataAdapter";
    //向外部SDK数据表中插入一条数据
    public static long insert(Context context, ExtSDKInfo info) {
        Logger.d(TAG,"insert");
        if (info == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(ExtSDKDataInfo.PROVIDERID, info.providerId);
        values.put(ExtSDKDataInfo.APPID, info.appid);
        values.put(ExtSDKDataInfo.APPSECRET, info.appSecret);
        values.put(ExtSDKDataInfo.PID, info.pid);
        // _id is left out so that the database assigns it through autoincrement; a null info
        // returns -1 before anything is written.
        return UserDBUtils.insert(context, ExtSDKDataInfo.EXTSDK_DATA_TABLE, values);
    }
    //查询所有数据表中存在的数据
    public static ArrayList<ExtSDKInfo> query(
            Context context) {
        Cursor cursor = null;
        ArrayList<ExtSDKInfo> list = new ArrayList<ExtSDKInfo>();
        // With no selection, grouping or ordering, every row is read in database order.
        cursor = UserDBUtils.query(context, ExtSDKDataInfo.EXTSDK_DATA_TABLE, null, null,
                null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ExtSDKInfo info = cursorToExtSDKInfo(cursor);
                list.add(info);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    //删除外部SDK数据表中所有的数据
    public static int delete(Context context) {
        Logger.d(TAG,"delete");
        // Passing null for both the where clause and its arguments removes every row, and the
        // deleted count from UserDBUtils is returned.
        return UserDBUtils.delete(context, ExtSDKDataInfo.EXTSDK_DATA_TABLE, null,
                null);
    }
    //游标转换成实体Model
    private static ExtSDKInfo cursorToExtSDKInfo(Cursor cursor) {
        // Each field is looked up by column name, so the mapping does not depend on the column
        // order in the create statement.
        ExtSDKInfo info = new ExtSDKInfo();
        info.providerId = cursor.getString(cursor
                .getColumnIndex(ExtSDKDataInfo.PROVIDERID));
        info.appid = cursor
                .getString(cursor.getColumnIndex(ExtSDKDataInfo.APPID));
        info.appSecret = cursor.getString(cursor
                .getColumnIndex(ExtSDKDataInfo.APPSECRET));
        info.pid = cursor
                .getString(cursor.getColumnIndex(ExtSDKDataInfo.PID));
        return info;
    }

}
