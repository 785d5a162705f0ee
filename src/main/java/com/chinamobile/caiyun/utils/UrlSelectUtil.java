/*
 * Returns the first URL in array order that is neither null nor empty, or null when none
 * qualifies.
 */
package com.chinamobile.caiyun.utils;

import android.text.TextUtils;

public class UrlSelectUtil {

	public static String select(String [] urls){
		for (String url : urls){
			if (!TextUtils.isEmpty(url)){
				return url;
			}
		}
		return null;
	}
}
