package com.norbetro.analysis.helper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {

	/**
	 * The md5 of the UTF-8 bytes of s, as 32 lowercase hex digits.
	 */
	public static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking gives 0..255, so byte -1 prints "ff" and %02x pads 10 to "0a".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			// A null s also ends up here and gives "".
			return "";
		}
	}
}
