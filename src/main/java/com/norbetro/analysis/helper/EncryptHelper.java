/*
 * Thin static wrappers: the RC4 calls pass straight to RC4Encrypt, and Base64 goes through UTF-8
 * bytes with NO_WRAP, so no line breaks are added and encodeByBase64 output decodes back to the
 * same text.
 */
package com.norbetro.analysis.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class EncryptHelper {

	public static String encryptByRC4(String data) {
		return RC4Encrypt.encrypt(data);
	}

	public static String decryptByRC4(String data) {
		return RC4Encrypt.decrypt(data);
	}

	public static String encodeByBase64(String data) {
		return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * The decoded text, or null when data is not Base64.
	 */
	public static String decodeToStringByBase64(String data) {
		try {
			return new String(Base64.decode(data, Base64.NO_WRAP), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
