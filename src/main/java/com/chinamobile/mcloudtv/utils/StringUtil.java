package com.chinamobile.mcloudtv.utils;

import com.huawei.familyalbum.core.logger.TvLogger;

import java.net.URLEncoder;

public class StringUtil {

	/**
	 * URL Encode str.
	 * @param str string to encode
	 * @return encoded string
	 */
	public static String getEncodeStr(String str){
		// Any exception during encoding, including a null input, yields "".
		String encodeStr= "";
		try {
			encodeStr = URLEncoder.encode(str, "utf-8");
		} catch (Exception e) {
			TvLogger.e("StringUtil", "encode str error: " + e.toString());
		}
		return encodeStr;
	}

	public static boolean isEmpty(String data){
		// True for both "" and null. "".equals(null) is false, so the null check is still reached
		// without a NullPointerException.
		return "".equals(data) || data == null;
	}
}
