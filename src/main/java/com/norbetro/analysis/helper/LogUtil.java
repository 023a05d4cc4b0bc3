/*
 * Thin wrapper over android.util.Log: every method logs only while AppFameData reports logging as
 * enabled, so all output can be silenced in one place.
 */
package com.norbetro.analysis.helper;

import android.util.Log;

import com.norbetro.analysis.common.AppFameData;

public class LogUtil {

static String fengGeXian = "===========================================================================";

	public static void d(String tag, String msg) {
		// The flag is read on each call, so toggling it takes effect for the very next log line.
		if (AppFameData.getInstance().isShowLog())
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (AppFameData.getInstance().isShowLog())
			Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (AppFameData.getInstance().isShowLog())
			Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (AppFameData.getInstance().isShowLog())
			Log.e(tag, msg, tr);
	}

	public static void v(String tag, String msg) {
		if (AppFameData.getInstance().isShowLog())
			Log.v(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (AppFameData.getInstance().isShowLog())
			Log.w(tag, msg);
	}
	
	public static void wtf(String tag, String msg) {
		if (AppFameData.getInstance().isShowLog())
			Log.wtf(tag, msg);
	}
}
