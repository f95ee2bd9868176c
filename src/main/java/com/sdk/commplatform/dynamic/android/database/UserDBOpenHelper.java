package com.sdk.commplatform.dynamic.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sdk.commplatform.dynamic.java.log.Logger;

/**
 * The SDK's local database: ad cache, activity and trace records, pay-step records, partner SDK
 * settings and the SKU cache.
 */
public class UserDBOpenHelper extends SQLiteOpenHelper {
	private static final String TAG = "UserDBOpenHelper";

	private static final String DB_NAME = "gamesdk_user.db";

	private static final int DB_VERSION = 1;

	public UserDBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Creates every table in its current layout. RecordDataTable2 is created without name and gets
	 * it from its ALTER, run once here; ExtSDKDataTable and RecordDataTableEx are created with all
	 * their columns, so their ALTERs are not needed.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.d(TAG, "onCreate");
		db.execSQL(ADInfo.CREATE_TABLE_STR.toString());
		db.execSQL(ADPicInfo.CREATE_TABLE_STR.toString());
		db.execSQL(ActiveRecordInfo.CREATE_TABLE_STR.toString());
		db.execSQL(ExtSDKDataInfo.CREATE_TABLE_STR.toString());
		db.execSQL(RecordDataInfo.CREATE_TABLE_STR.toString());
		db.execSQL(RecordDataInfo2.CREATE_TABLE_STR.toString());
		db.execSQL(RecordDataInfo2.ALTER.toString());
		db.execSQL(RecordDataInfoEx.CREATE_FULL_TABLE_STR.toString());
		db.execSQL(ServiceDataInfo.CREATE_SKU_TABLE.toString());
	}

	/**
	 * Version 1 is the only version, so there is nothing to upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d(TAG, "onUpgrade " + oldVersion + " -> " + newVersion);
	}
}
