/*
 * Stores and loads product details in PtInfoTable through UserDBUtils. insert maps a SkuDetail
 * onto ContentValues. queryAll walks every row in _id order and converts each one through
 * cursorToServiceData. delete clears the table. There is no update and no uniqueness on product
 * id, so replacing the stored list means calling delete before inserting again.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;

public class ServiceDataTableAdapter {
    private final static String LOG_TAG = "ServiceDataTableAdapter";

    /**
     * Public, unlike the converters in the record adapters. Reads the cursor's current row by
     * ServiceDataInfo column names and returns null for a null or empty cursor.
     */
    public static SkuDetail cursorToServiceData(Cursor cursor) {
        SkuDetail data = null;
        if (null != cursor && cursor.getCount() > 0) {
            data = new SkuDetail();
            data.productId = cursor.getString(cursor.getColumnIndex(ServiceDataInfo.PRODUCT_ID));
            data.price = cursor.getString(cursor.getColumnIndex(ServiceDataInfo.PRODUCT_PRICE));
            // The amount comes back through getDouble from a column declared integer, matching the
            // Double written by insert.
            data.price_amount = cursor.getDouble(cursor
                    .getColumnIndex(ServiceDataInfo.PRODUCT_PRICE_AMOUNT));
            data.price_currency_code = cursor.getString(cursor
                    .getColumnIndex(ServiceDataInfo.PRODUCT_PRICE_CURCODE));
            data.title = cursor.getString(cursor.getColumnIndex(ServiceDataInfo.PRODUCT_TITLE));
            data.description = cursor.getString(cursor
                    .getColumnIndex(ServiceDataInfo.PRODUCT_DESCRIPTION));
        }
        return data;
    }

    /**
     * 删除表中所有数据
     * 
     * @param context
     * @return
     */
    public static long delete(Context context) {
        // Passes no where clause, so all product rows are targeted.
        Logger.d(LOG_TAG, "ServiceDataTableAdapter delete");
        return UserDBUtils.delete(context, ServiceDataInfo.PT_INFO_TABLE, null, null);
    }

    /**
     * insert data
     * 
     * @param context
     * @param sku
     * @return
     */
    public static long insert(Context context, SkuDetail sku) {
        Logger.d(LOG_TAG, "ServiceDataTableAdapter insert");
        long id = -1;

        // A null sku returns -1 and writes nothing.
        if (null == sku) {
            return id;
        }

        ContentValues values = new ContentValues();
        values.put(ServiceDataInfo.PRODUCT_ID, sku.productId);
        values.put(ServiceDataInfo.PRODUCT_PRICE, sku.price);
        values.put(ServiceDataInfo.PRODUCT_PRICE_AMOUNT, Double.valueOf(sku.price_amount));
        values.put(ServiceDataInfo.PRODUCT_PRICE_CURCODE, sku.price_currency_code);
        values.put(ServiceDataInfo.PRODUCT_TITLE, sku.title);
        values.put(ServiceDataInfo.PRODUCT_DESCRIPTION, sku.description);
        id = UserDBUtils.insert(context, ServiceDataInfo.PT_INFO_TABLE, values);

        return id;
    }

    /** 查询表中所有商品信息 */
    public static ArrayList<SkuDetail> queryAll(Context context) {
        Logger.d(LOG_TAG, "ServiceDataTableAdapter queryByAppId");
        // Starts as an empty list, so unlike the record adapters this method returns an empty
        // list, never null, when the table is empty or the cursor is null.
        ArrayList<SkuDetail> listProductInfo = new ArrayList<SkuDetail>();
        Cursor cursor = UserDBUtils.query(context, ServiceDataInfo.PT_INFO_TABLE, null, null, null,
                null, null, ServiceDataInfo.ID);
        if (null != cursor && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SkuDetail data = cursorToServiceData(cursor);
                listProductInfo.add(data);
                cursor.moveToNext();
            }
        }

        if (null != cursor) {
            cursor.close();
        }
        return listProductInfo;
    }

}
