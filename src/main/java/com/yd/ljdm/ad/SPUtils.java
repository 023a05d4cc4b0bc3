/*
 * Stores every value as its String.valueOf text in the private preferences file, so get returns a
 * String whatever type was put or given. A null default reads back as "null", and apply writes in
 * the background.
 */
package com.yd.ljdm.ad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small markers kept across starts in the app's SharedPreferences.
 */
public class SPUtils {

    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultObject) {
        return prefs(context).getString(key, String.valueOf(defaultObject));
    }

    public static void put(Context context, String key, Object object) {
        prefs(context).edit().putString(key, String.valueOf(object)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
