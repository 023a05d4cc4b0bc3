/*
 * Wraps JSON text as Base64 behind a leading type tag and optional random characters, and reverses
 * that to recover the string or a JSONObject. Encoder and decoder must agree on the tag and the
 * random length. simpleEncode(String) pairs with simpleDecodeWithoutRandom, while
 * simpleDecode(String) and simpleJsonDecode(String) expect three random characters after the tag.
 */
package com.norbetro.analysis.helper;

import org.json.JSONObject;

public class JsonHelper {

	public static String simpleEncode(JSONObject oo)//是对base64编码。既不是加密 也不是压缩
	{
		return JsonHelper.simpleEncode(oo.toString());
	}
	
	public static String simpleEncode(String jsonStr) {
		return simpleEncode("0", 0, jsonStr);
	}

	public static String simpleEncode(String logType, int needRandomLength, JSONObject oo) {
		return simpleEncode(logType, needRandomLength, oo.toString());
	}
	
	/**
	 * The output is logType, then needRandomLength random characters, then the Base64 text. With
	 * tag '0' and length 3 it reads '0' + three random characters + Base64. Empty input returns
	 * null.
	 */
	public static String simpleEncode(String logType, int needRandomLength, String jsonStr) {
		if (Helper.isNotEmpty(jsonStr)) {
			jsonStr = EncryptHelper.encodeByBase64(jsonStr);
			String random = "";
			if (needRandomLength > 0) {
				random = Helper.createRandomString(needRandomLength);
			}
			return String.format("%s%s%s", logType, random, jsonStr);
		}
		return null;
	}

	public static String simpleDecode(String urlString)//是对base64 解码。既不是解密 也不是解压缩
	{
		return simpleDecode("0", 3, urlString);
	}
	
	public static String simpleDecodeWithoutRandom(String urlString) {
		return simpleDecode("0", 0, urlString);
	}
	
	public static JSONObject simpleJsonDecode(String urlString) {
		return simpleJsonDecode("0", 3, urlString);
	}

	/**
	 * Strips the tag and random characters before Base64 decoding, so with tag '0' and length 3,
	 * '0abcXYZ' decodes 'XYZ'. An empty logType skips only the random characters, with no prefix
	 * check. A string that does not start with logType, or is not longer than needRandomLength,
	 * returns null.
	 */
	public static String simpleDecode(String logType, int needRandomLength, String urlString) {
		if(Helper.isNotEmpty(urlString) && needRandomLength >= 0 && urlString.length() > needRandomLength) {
			if(!Helper.isNotEmpty(logType))
			{
				return EncryptHelper.decodeToStringByBase64(urlString.substring(needRandomLength));
			}
			else if (urlString.startsWith(logType)) {
				return EncryptHelper.decodeToStringByBase64(urlString.substring(needRandomLength + logType.length()));
			}
		}
		return null;
	}
	/**
	 * Returns null when decoding yields nothing or the text is not valid JSON.
	 */
	public static JSONObject simpleJsonDecode(String logType, int needRandomLength, String urlString) {
		String jsonStr = simpleDecode(logType, needRandomLength, urlString);
		if (Helper.isNotEmpty(jsonStr)) {
			try {
				return new JSONObject(jsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
