/*
 * Manages billing records in RecordDataTableEx, where one order can have several rows that differ
 * by type. insert logs and stores one row, and the query methods return rows, order IDs or a
 * single result field. deleteUnFullRecordByOrderId walks the distinct order IDs and uses
 * isFullRecord to remove every order that has no row of type RECORD_NUMBER_1. Column names are
 * written as string literals here rather than taken from a table-definition class. Most list
 * queries return null instead of an empty list when nothing matches.
 */
package com.sdk.commplatform.dynamic.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.sdk.commplatform.dynamic.android.database.RecordDataExUtils.PayTimeRecContants;
import com.sdk.commplatform.dynamic.java.http.recorddata.data.RecordModelEx;
import com.sdk.commplatform.dynamic.java.log.FilterMode;
import com.sdk.commplatform.dynamic.java.log.Logger;
import com.sdk.commplatform.dynamic.java.log.SafeLog;

import java.util.ArrayList;

//计费记录表操作adapter
public class RecordDataExTableAdapter {
	private final static String TAG = "RecordDataExTableAdapter";
	//插入一条数据
	public static long insert(Context context, RecordModelEx info) {
		if (info == null) {
			return -1;
		} else {
			// The record goes through SafeLog in FilterMode.STRING rather than the plain Logger
			// used elsewhere in this class.
			SafeLog.printSafeLog(TAG, "insert record:" + info.toString(), FilterMode.STRING);
		}
		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		values.put("beginTime", info.getBeginTime());
		values.put("imsi", info.getImsi());
		values.put("iccid", info.getIccid());
		values.put("payResult", info.getPayResult());
		values.put("transactionId", info.getTransactionId());
		values.put("callbackResult", info.getCallbackResult());
		values.put("dataResult", info.getDataResult());
		values.put("orderId", info.getOrderId());
		values.put("portalResult", info.getPortalResult());
		values.put("sendMessageResult", info.getSendMessageResult());
		values.put("southOrderId", info.getSouthOrderId());
		values.put("threadSDKResult", info.getThreadSDKResult());
		values.put("payMode",info.getPayMode());
		values.put("providerid",info.getProviderid());
		// _id is not set, so the database assigns it; the result is passed on from
		// UserDBUtils.insert.
		return UserDBUtils.insert(context, "RecordDataTableEx", values);
	}
	// 删除所有的计费记录
	public static long delete(Context context) {
		Logger.d(TAG,"delete");
		return UserDBUtils.delete(context, "RecordDataTableEx", null, null);
	}
	// 删除某一条计费记录
	public static long deleteById(Context context, String id) {
		// The id is bound as a string argument against _id, and the result is the value returned
		// by UserDBUtils.delete.
		return UserDBUtils.delete(context, "RecordDataTableEx", "_id" + " = ?", new String[]{id});
	}
	//根据订单号删除记录
	public static long deleteByOrderId(Context context, String orderId) {
		Logger.d(TAG,"deleteByOrderId");
		return UserDBUtils.delete(context, "RecordDataTableEx", "orderId"
				+ " = ?", new String[]{orderId});
	}
	// 根据Orderid批量删除没有完整信息的记录
	public static void deleteUnFullRecordByOrderId(Context context) {
		Logger.d(TAG,"deleteUnFullRecordByOrderId");
		Cursor cursor = null;
		// Grouping by orderId gives one row per distinct order. For example, rows for orders A, A
		// and B yield the two values A and B, and each is checked once.
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				new String[]{"orderId"}, null,
				null, "orderId", null,
				"_id");
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String orderId = cursor.getString(cursor
						.getColumnIndex("orderId"));
				// Each check runs its own query, and an order that fails it loses all of its rows
				// through deleteByOrderId.
				boolean isFull = isFullRecord(context, orderId);
				if (!isFull) {
					deleteByOrderId(context, orderId);
				}
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
	}
	//根据订单号来查询是否有完整的记录
	public static boolean isFullRecord(Context context, String orderId) {
		Logger.d(TAG,"isFullRecord");
		Cursor cursor = null;
		boolean isFull = false;
		// An order counts as complete when at least one of its rows has type RECORD_NUMBER_1; only
		// the row count matters, not any column value.
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				new String[]{"orderId"},
				"type" + " = ? and "
						+ "orderId" + " = ? ",
				new String[]{PayTimeRecContants.RECORD_NUMBER_1,
						orderId}, null, null, "_id");
		if (cursor != null && cursor.getCount() > 0) {
			isFull = true;
			cursor.close();
		} else {
			isFull = false;
			if (cursor != null) {
				cursor.close();
			}
		}
		return isFull;
	}
	//查询所有数据
	public static ArrayList<RecordModelEx> queryAll(Context context) {
		Cursor cursor = null;
		ArrayList<RecordModelEx> list = null;
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				null, null, null, null, null,
				"_id");
		// The list is created only when rows exist, so an empty table gives null rather than an
		// empty list.
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<RecordModelEx>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				RecordModelEx record = cursorToRecordModelEx(cursor);
				list.add(record);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	//查询所有的订单号
	public static ArrayList<String> queryAllOrderId(Context context) {
		Cursor cursor = null;
		ArrayList<String> list = null;
		Logger.d(TAG,"queryAllOrderId");
		// Collects the distinct order IDs among rows of type RECORD_NUMBER_B or RECORD_NUMBER_C,
		// grouped by orderId; it returns null when no such row exists.
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				new String[]{"orderId"},
				"type" + " = ? or "
						+ "type" + " = ? ",
				new String[]{PayTimeRecContants.RECORD_NUMBER_B,
						PayTimeRecContants.RECORD_NUMBER_C}, "orderId", null,
				"_id");
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<String>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				String orderId = cursor.getString(cursor
						.getColumnIndex("orderId"));
				list.add(orderId);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	//根据订单号查询对应的所有数据
	public static ArrayList<RecordModelEx> queryAllRecordByOrderId(
			Context context, String orderId) {
		Cursor cursor = null;
		ArrayList<RecordModelEx> list = null;
		Logger.d(TAG,"queryAllRecordByOrderId");
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				null, "orderId"
						+ " = ?", new String[]{orderId}, null, null,
				"_id");
		if (cursor != null && cursor.getCount() > 0) {
			list = new ArrayList<RecordModelEx>();
			cursor.moveToFirst();
			while (cursor.isAfterLast() == false) {
				RecordModelEx record = cursorToRecordModelEx(cursor);
				list.add(record);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return list;
	}
	//根据订单号查询对应的第三方信息
	public static String queryThreadSDKResult(Context context, String orderId) {
		Cursor cursor = null;
		// Returns an empty string when no row of type RECORD_NUMBER_6 exists for the order.
		String operationResult = "";
		Logger.d(TAG,"queryThreadSDKResult");
		cursor = UserDBUtils.query(context, "RecordDataTableEx",
				new String[]{"threadSDKResult"},
				"type" + " = ? and "
						+ "orderId"
						+ " = ?", new String[]{
						PayTimeRecContants.RECORD_NUMBER_6, orderId}, null,
				null, "_id");
		// Only the first matching row, the one with the lowest _id, is read.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			operationResult = cursor.getString(cursor
					.getColumnIndex("threadSDKResult"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return operationResult;
	}
	//游标转换成实体Model
	private static RecordModelEx cursorToRecordModelEx(
			Cursor cursor) {
		// Returns null for an empty or null cursor; the callers here only call it after checking
		// getCount.
		if (cursor == null || cursor.getCount() <= 0) {
			return null;
		}
		RecordModelEx ex = new RecordModelEx();
		ex.setId(cursor.getString(cursor.getColumnIndex("_id")));
		ex.setType(cursor.getString(cursor.getColumnIndex("type")));
		ex.setBeginTime(cursor.getString(cursor.getColumnIndex("beginTime")));
		ex.setImsi(cursor.getString(cursor.getColumnIndex("imsi")));
		ex.setIccid(cursor.getString(cursor.getColumnIndex("iccid")));
		ex.setTransactionId(cursor.getString(cursor.getColumnIndex("transactionId")));
		ex.setPayResult(cursor.getString(cursor.getColumnIndex("payResult")));
		ex.setCallbackResult(cursor.getString(cursor.getColumnIndex("callbackResult")));
		ex.setDataResult(cursor.getString(cursor.getColumnIndex("dataResult")));
		// Only rows of type RECORD_NUMBER_1 carry their stored orderId into the model; every other
		// row gets an empty string, even when its orderId column is filled.
		if (PayTimeRecContants.RECORD_NUMBER_1.equals(ex.getType())) {
			ex.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
		}else {
			ex.setOrderId("");
		}
		ex.setPortalResult(cursor.getString(cursor.getColumnIndex("portalResult")));
		ex.setSendMessageResult(cursor.getString(cursor.getColumnIndex("sendMessageResult")));
		ex.setSouthOrderId(cursor.getString(cursor.getColumnIndex("southOrderId")));
		ex.setThreadSDKResult(cursor.getString(cursor.getColumnIndex("threadSDKResult")));
		ex.setPayMode(cursor.getString(cursor.getColumnIndex("payMode")));
		ex.setProviderid(cursor.getString(cursor.getColumnIndex("providerid")));
		return ex;
	}
}
