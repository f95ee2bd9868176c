/*
 * Names the ad table and its columns as constants and builds its create-table statement, so that
 * the table adapters and whatever creates the schema use one spelling for each name.
 */
package com.sdk.commplatform.dynamic.android.database;

//广告图数据表
public class ADInfo {
    public static final String AD_TABLE = "AdTable";//广告图显示表名
    public static final String ID = "_id";//ID
    public static final String ORDER = "_order";//广告图排序的order
    public static final String PICURL = "picUrl";//广告图片路径
    public static final String LINK = "link";//广告图点击的链接地址
    public static final String LINKTYPE = "linkType";//广告图点击打开方式
    public static final String ADTYPE = "adType";//广告图类型
    public static final String FILEPATH="filePath";//本地缓存的地址
    /**
     * Builds the statement create table AdTable(_id INTEGER primary key autoincrement, _order
     * integer, picUrl text, link text, linkType integer, adType integer, filePath text); filePath
     * stays null until an image has been saved locally.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").
            append(AD_TABLE).append("(").append(ID).
            append(" INTEGER primary key autoincrement,").append(ORDER).append(" integer,").
            append(PICURL).append(" text,").append(LINK).append(" text,").
            append(LINKTYPE).append(" integer,").append(ADTYPE).append(" integer,").
            append(FILEPATH).append(" text")
            .append(")");
}
