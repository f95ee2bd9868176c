/*
 * Reads and writes ad entries in the table named by ADInfo.AD_TABLE, converting between rows and
 * AdShowModel. Entries are inserted with a null filePath until an image has been saved.
 * queryNoDownload lists those entries, update records the local path by order, and queryByAdType
 * returns only entries that already have a local file. delete empties the table.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.http.ads.data.AdShowModel;
import com.sdk.commplatform.dynamic.java.log.Logger;

import java.util.ArrayList;

//广告图数据表操作Adapter
public class AdPicTableAdapter {
    private static final String TAG = "AdPicTableAdapter";
    //AdInfo插入一条数据
    public static long insert(Context context, AdShowModel model) {
        Logger.d(TAG,"insert");
        if (model == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put(ADInfo.ORDER, model.order);
        values.put(ADInfo.PICURL, model.picUrl);
        values.put(ADInfo.LINK, model.link);
        values.put(ADInfo.ADTYPE, model.adType);
        values.put(ADInfo.LINKTYPE, model.linkType);
        values.put(ADInfo.FILEPATH, model.filePath);
        // Writes to AdTable, the table from ADInfo, and not to the one named in ADPicInfo; the
        // result is passed on from UserDBUtils.insert.
        return UserDBUtils.insert(context, ADInfo.AD_TABLE, values);
    }
    //按照广告图类型来查找所有下载了图片，也就是filePath不为空的广告图
    public static ArrayList<AdShowModel> queryByAdType(Context context, int adtype) {
        Cursor cursor = null;
        ArrayList<AdShowModel> list = new ArrayList<AdShowModel>();
        // Keeps rows of the given type that already have a local file and sorts them by _order
        // ascending; for example, orders 3, 1, 2 come back as 1, 2, 3.
        cursor = UserDBUtils.query(context, ADInfo.AD_TABLE, null,
                ADInfo.ADTYPE+" =? and "+ADInfo.FILEPATH+" is not null",
                new String[]{String.valueOf(adtype)}, null, null, ADInfo.ORDER);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdShowModel ad = cursorToAdShowModel(cursor);
                list.add(ad);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    //查找所有未下载图片的广告图
    public static ArrayList<AdShowModel> queryNoDownload(Context context) {
        Cursor cursor = null;
        ArrayList<AdShowModel> list = new ArrayList<AdShowModel>();
        // The selection has no arguments and no ordering, so every row still lacking a local path
        // comes back in database order.
        cursor = UserDBUtils.query(context, ADInfo.AD_TABLE, null, ADInfo.FILEPATH
                        +" is null", null, null, null, null
                );
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                AdShowModel ad = cursorToAdShowModel(cursor);
                list.add(ad);
                cursor.moveToNext();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }
    //更新数据
    public static int update(Context context, AdShowModel model) {
        Logger.d(TAG,"update");
        if (model == null) {
            return -1;
        }
        ContentValues values = new ContentValues();
        // filePath is the only column this method can change; with a null filePath, values stays
        // empty.
        if (model.filePath != null) {
            values.put(ADInfo.FILEPATH, model.filePath);
        }
        // Rows are matched by _order rather than _id, so all rows sharing the model's order
        // receive the same filePath.
        String[] whereArgs = new String[]{String.valueOf(model.order)};
        return UserDBUtils.update(context, ADInfo.AD_TABLE, values, ADInfo.ORDER
                + " =?", whereArgs);
    }
    //删除数据表所有数据
    public static int delete(Context context) {
        Logger.d(TAG,"delete");
        // Passing null for both the where clause and its arguments removes every row.
        return UserDBUtils.delete(context, ADInfo.AD_TABLE, null, null);
    }

    //游标转换成实体Model
    private static AdShowModel cursorToAdShowModel(Cursor cursor) {
        AdShowModel info = new AdShowModel();
        info.order = cursor.getInt(cursor.getColumnIndex(ADInfo.ORDER));
        info.picUrl = cursor.getString(cursor.getColumnIndex(ADInfo.PICURL));
        info.link = cursor.getString(cursor.getColumnIndex(ADInfo.LINK));
        info.adType = cursor.getInt(cursor.getColumnIndex(ADInfo.ADTYPE));
        info.linkType = cursor.getInt(cursor.getColumnIndex(ADInfo.LINKTYPE));
        info.filePath=cursor.getString(cursor.getColumnIndex(ADInfo.FILEPATH));
        return info;
    }

}
