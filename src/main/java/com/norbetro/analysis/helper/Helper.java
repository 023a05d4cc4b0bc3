package com.norbetro.analysis.helper;

import org.json.JSONObject;

import java.util.Random;

public class Helper {

	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isNotNull(Object o) {
		return o != null;
	}

	/**
	 * Only null and "" are empty; a string of spaces is not.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * An int or long counts as empty only when it is 0, so a negative value is kept and can be
	 * refused by its caller.
	 */
	public static boolean isEmpty(int i) {
		return i == 0;
	}

	public static boolean isEmpty(long l) {
		return l == 0;
	}

	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Both null and {} count as empty.
	 */
	public static boolean isNotEmpty(JSONObject json) {
		return json != null && json.length() > 0;
	}

	/**
	 * Each character is one of the 62 letters and digits; length 0 gives "", and a negative length
	 * throws from the StringBuilder.
	 */
	public static String createRandomString(int length) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
