/*
 * Names a second ad table and its columns, and builds its create-table statement from those same
 * constants.
 */
package com.sdk.commplatform.dynamic.android.database;

//广告图显示数据表
public class ADPicInfo {
    public static final String AD_PIC_TABLE = "AdPicTable";//广告图显示表名
    public static final String ID = "_id";//ID
    public static final String PICURL = "picUrl";//广告图片路径
    public static final String LINK = "link";//广告图点击的链接地址
    public static final String ADTYPE = "adType";//广告图类型
    public static final String FILEPATH = "filePath";//本地缓存的地址
    /**
     * Gives AdPicTable the columns _id, picUrl, link, adType and filePath; unlike AdTable it has
     * no _order or linkType column.
     */
    public static final StringBuffer CREATE_TABLE_STR = new StringBuffer().append("create table ").
            append(AD_PIC_TABLE).append("(").append(ID).
            append(" INTEGER primary key autoincrement,").append(PICURL).append(" text,").
            append(LINK).append(" text,").append(ADTYPE).append(" integer,").
            append(FILEPATH).append(" text")
            .append(")");
}
