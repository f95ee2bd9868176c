package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * Table operations on the database of DBOpenManager.getUserDb. Values and selection arguments go
 * to SQLite as bound parameters. A database error is logged and reported as -1, 0 or null.
 */
public class UserDBUtils {
	private static final String TAG = "UserDBUtils";

	/**
	 * @return the new row's id, -1 on error
	 */
	public static long insert(Context context, String table, ContentValues values) {
		try {
			return DBOpenManager.getUserDb(context).getWritableDatabase().insert(table, null, values);
		} catch (SQLiteException e) {
			Logger.e(TAG, "insert " + table + " | " + e.getMessage());
			return -1;
		}
	}

	/**
	 * @return the number of rows deleted, 0 on error; a null where deletes every row
	 */
	public static int delete(Context context, String table, String where, String[] whereArgs) {
		try {
			return DBOpenManager.getUserDb(context).getWritableDatabase().delete(table, where, whereArgs);
		} catch (SQLiteException e) {
			Logger.e(TAG, "delete " + table + " | " + e.getMessage());
			return 0;
		}
	}

	/**
	 * @return the number of rows updated, 0 on error
	 */
	public static int update(Context context, String table, ContentValues values, String where,
			String[] whereArgs) {
		try {
			return DBOpenManager.getUserDb(context).getWritableDatabase().update(table, values, where, whereArgs);
		} catch (SQLiteException e) {
			Logger.e(TAG, "update " + table + " | " + e.getMessage());
			return 0;
		}
	}

	/**
	 * @return a cursor the caller must close, null on error
	 */
	public static Cursor query(Context context, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		try {
			return DBOpenManager.getUserDb(context).getReadableDatabase().query(table, columns, selection,
					selectionArgs, groupBy, having, orderBy);
		} catch (SQLiteException e) {
			Logger.e(TAG, "query " + table + " | " + e.getMessage());
			return null;
		}
	}
}
