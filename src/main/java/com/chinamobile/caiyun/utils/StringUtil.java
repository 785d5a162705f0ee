/*
 * Helpers for null-or-empty checks, shortening long file names for display, URL-encoding, and
 * turning "null" text into an empty string.
 */
package com.chinamobile.caiyun.utils;

import android.util.Log;

import java.net.URLEncoder;

public class StringUtil {
	/**
	 * 判断字符串是否为空
	 */
	public static boolean isEmpty(String str) {
		// Whitespace counts as non-empty; only null and "" return true.
		if ("".equals(str) || null == str) {
			return true;
		}
		return false;
	}

	/**
	 * 将文件名过长改为固定长度<br>
	 * 如文件名过长,前28位加上”...”再加上后10位，使后缀名得以保留
	 * 
	 */
	public static String getDefaultString(String str) {
		String result = str;
		if (isEmpty(str)) {
			return "";
		}
		// Names of 40 characters or more become the first 28 characters, then "...", then the last
		// 10. Example: a 50-character name keeps indices 0–27 and 40–49, giving 41 characters. A
		// 40-character name also ends up as 41 characters.
		final int target = 40;
		int num = str.length();
		if (num >= target) {
			StringBuffer sb = new StringBuffer();
			String s1 = str.substring(num - 10);
			String s2 = str.substring(0, target - 12);
			sb.append(s2).append("...").append(s1);
			result = sb.toString();
		}

		return result;
	}

	/**
	 * URL地址进行encode
	 */
	public static String getEncodeStr(String str) {
		String result = "";
		try {
			// URLEncoder uses form encoding, so a space becomes "+". Any exception is logged and
			// returns "".
			result = URLEncoder.encode(str, "utf-8");
		} catch (Exception e) {
			Log.e("StringUtil", "encode str error: " + e.toString());
		}
		return result;
	}
	
	public static String toValidateString(String str) {
	    // Blank strings and the literal "null", even with surrounding spaces, map to "". Other
	    // strings come back untrimmed.
	    if (str == null || str.equals("null") || str.trim().equals("") || str.trim().equals("null")) {
	        return "";
	    }
	    return str;
	}
	
}
