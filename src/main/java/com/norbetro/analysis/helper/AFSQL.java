package com.norbetro.analysis.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The database of reports that could not be sent. SQLUtil reads the columns after id by their
 * index, so their order must stay as it is.
 */
public class AFSQL extends SQLiteOpenHelper {

	/**
	 * A null cursor factory makes every query return the standard SQLiteCursor.
	 */
	public AFSQL(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT keeps ids rising, so the id of a deleted row is never handed out again.
		db.execSQL("CREATE TABLE UserAgents (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, "
				+ "useragent TEXT, desc TEXT, success TEXT, times INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
