package com.norbetro.analysis.helper;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Keeps the application context that NorbetroKeyData.InitSDK hands in, for the helpers that have
 * no context of their own.
 */
public class ActivityHelper {

	private static Context globalContext;

	/**
	 * Keeping the application context rather than the caller's activity holds no activity alive
	 * after it ends.
	 */
	public static void init(Context context) {
		globalContext = context.getApplicationContext();
	}

	/**
	 * Null until init has run.
	 */
	public static Context getGlobalApplicationContext() {
		return globalContext;
	}

	/**
	 * The Wi-Fi MAC address, or "" when it cannot be read.
	 */
	public static String getMacAddress() {
		// Any failure, including a null context before init, gives "" rather than an exception.
		try {
			WifiManager wifi = (WifiManager) globalContext.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Any non-empty channel is right.
	 */
	public static boolean checkChannel(String channel) {
		return Helper.isNotEmpty(channel);
	}
}
