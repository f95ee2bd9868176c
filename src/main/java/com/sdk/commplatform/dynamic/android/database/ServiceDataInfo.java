/*
 * Holds the name, columns and CREATE statement for PtInfoTable, which stores the product details
 * that ServiceDataTableAdapter reads and writes as SkuDetail objects.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.provider.BaseColumns;

public class ServiceDataInfo {
    public final static String PT_INFO_TABLE = "PtInfoTable";

    /* Columns */
    public static final String ID = BaseColumns._ID;
    /**
     * productID is plain text with no unique constraint, so the same product can be inserted more
     * than once.
     */
    public static final String PRODUCT_ID = "productID";
    public static final String PRODUCT_PRICE = "productPrice";
    /**
     * priceAmount is the only column declared integer; ServiceDataTableAdapter writes it from a
     * double and reads it with getDouble.
     */
    public static final String PRODUCT_PRICE_AMOUNT = "priceAmount";
    public static final String PRODUCT_PRICE_CURCODE = "priceCurCode";
    public static final String PRODUCT_TITLE = "productTitle";
    public static final String PRODUCT_DESCRIPTION = "productDescription";

    

    /** 建表语句 */
    public static final StringBuffer CREATE_SKU_TABLE = new StringBuffer()
    .append("create table ")
    .append(PT_INFO_TABLE)
    .append("(")
    .append(ID)
    .append(" INTEGER primary key autoincrement,")
    .append(PRODUCT_ID)
    .append(" text,")
    .append(PRODUCT_PRICE)
    .append(" text,")
    .append(PRODUCT_PRICE_AMOUNT)
    .append(" integer,")
    .append(PRODUCT_PRICE_CURCODE)
    .append(" text,")
    .append(PRODUCT_TITLE)
    .append(" text,")
    .append(PRODUCT_DESCRIPTION)
    .append(" text")
    .append(")");
}
