/*
 * Lazily creates one UserDBOpenHelper and keeps it in a static field, so every later caller shares
 * the helper built with the first caller's Context.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;

//打开与管理数据库
public class DBOpenManager {
    private static UserDBOpenHelper dbHelper;

    public synchronized static UserDBOpenHelper getUserDb(Context context) {
        if (dbHelper == null) {
            dbHelper = new UserDBOpenHelper(context);
        }
        return dbHelper;
    }
}
