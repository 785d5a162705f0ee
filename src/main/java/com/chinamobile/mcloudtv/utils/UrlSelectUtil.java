/*
 * Picks the first usable URL from an array of candidates.
 */
package com.chinamobile.mcloudtv.utils;

import android.text.TextUtils;

public class UrlSelectUtil {

    /**
     * Returns the first entry that is neither null nor empty, or null when none qualifies.
     * Example: {null, "", "u"} gives "u".
     */
    public static String select(String[] array) {
        for (String url : array) {
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }
}
