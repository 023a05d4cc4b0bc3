/*
 * Keeps one static writable SQLite handle to the UserAgents table, which holds pending uploads:
 * url, the useragent payload, desc, a success flag and times. initDatabase must run first, and the
 * other methods log an error and return early (null, 0 or nothing) while the handle is null.
 * postOldData reads at most 50 rows and deletes those not marked "no". It passes each remaining
 * row to UpData.onUpload and then hands the filtered list, or null for an empty table, to
 * returnlist.
 */
package com.norbetro.analysis.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;

public class SQLUtil {

	public final static String SUCCESS_NO = "no";
	public final static String SUCCESS_YES = "yes";
	private static String tableName = "UserAgents";
	private static String columnName_url = "url";
	private static String columnName_useragent = "useragent";
	private static String columnName_desc = "desc";
	private static String columnName_success = "success";
	private static String columnName_times = "times";
	private static String TAG = "SQLUtil";

	private static SQLiteDatabase writableDatabase;

	public static void initDatabase(Context context, String dbName, int version) {

		AFSQL afSQL = new AFSQL(context, dbName, version);
		// Only the first call opens a database; later calls with another name or version keep the
		// first handle.
		if (writableDatabase == null) {
			writableDatabase = afSQL.getWritableDatabase();
		}
	}

	public static void insertDatabase(String url, String useragent, String desc,
			String success) {
		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return;
		}
		ContentValues contValues = new ContentValues();
		contValues.put(columnName_url, url);
		contValues.put(columnName_useragent, useragent);
		contValues.put(columnName_desc, desc);
		contValues.put(columnName_success, success);
		writableDatabase.insert(tableName, null, contValues);
	}

	public static ArrayList<UserAgentData> selectDatabase() {
		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return null;
		}
		ArrayList<UserAgentData> list = new ArrayList<UserAgentData>();
		String url;
		String useragent;
		String desc;
		String success;
		int index = 0;
		Cursor cursor = null;
		int dataLength = getDataSize();
		// The limit goes to the query as its LIMIT string, so at most 50 rows come back in the
		// query's default order.
		index = dataLength > 50 ? 50 : dataLength;
		cursor = writableDatabase.query(tableName, null, null, null, null,
				null, null, String.valueOf(index));

		if (cursor.moveToFirst()) {
			do {
				// Reads positions 1 to 4 and skips column 0, so the table must lay out url,
				// useragent, desc and success in that order.
				url = cursor.getString(1);
				useragent = cursor.getString(2);
				desc = cursor.getString(3);
				success = cursor.getString(4);
				UserAgentData userAgentData = new UserAgentData(url, useragent,
						desc, success);
				list.add(userAgentData);

			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public static void deleteDatabase(String useragent) {
		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return;
		}
		String[] args = { useragent };

		// Removes every row with this payload, so duplicate rows are deleted together.
		writableDatabase.delete(tableName, "useragent=?", args);
	}

	public static void updateDatabase(String useragent, String success) {

		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return;
		}
		ContentValues contValues = new ContentValues();

		contValues.put(columnName_success, success);
		String[] args = { useragent };
		// Like deleteDatabase, this updates every row whose useragent matches.
		writableDatabase.update(tableName, contValues, "useragent=?", args);
	}

	public static void updateDatatimes(String useragent, int times) {

		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return;
		}
		ContentValues contValues = new ContentValues();
		contValues.put(columnName_times, times);
		String[] args = { useragent };
		writableDatabase.update(tableName, contValues, "useragent=?", args);
	}

	public static int getDataSize() {

		if (writableDatabase == null) {
			Log.e(TAG, "please init first SDK");
			return 0;
		}
		// Counts by fetching all rows into a cursor and reading its count.
		Cursor cursor = writableDatabase.query(tableName, null, null, null,
				null, null, null);
		int len = cursor.getCount();
		cursor.close();
		return len;
	}

	public static void postOldData(UpData upData) {

		int dataLength = getDataSize();
		// An empty table skips the select, and returnlist gets null rather than an empty list.
		if (dataLength > 0) {
			ArrayList<UserAgentData> list = selectDatabase();
			for (int i = 0; i < list.size(); i++) {

				UserAgentData userAgentData = list.get(i);
				String url = userAgentData.getUrl();
				String useragent = userAgentData.getUserAgent();
				String desc = userAgentData.getDesc();
				// Any flag other than "no", including "yes", counts as done and is purged.
				if (!userAgentData.getSuccess().equals(SQLUtil.SUCCESS_NO)) {
					SQLUtil.deleteDatabase(useragent);
					// Removing shifts later entries down, so i-- re-checks the same index. For
					// example, after removing index 2, the old index 3 is examined at 2.
					list.remove(i);
					i--;

				} else {
					upData.onUpload(url, useragent, desc);
				}

			}
			upData.returnlist(list);

		} else {
			upData.returnlist(null);
		}

	}

	/**
	 * Callback that gets each pending row through onUpload, then the filtered list through
	 * returnlist.
	 */
	public static interface UpData {
		public void onUpload(String url, String useragent, String desc);

		public void returnlist(ArrayList<UserAgentData> list);
	}
}
