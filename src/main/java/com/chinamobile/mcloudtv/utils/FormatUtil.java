/*
 * Formats strings with the Chinese locale, so numbers and dates follow that locale's conventions.
 */
package com.chinamobile.mcloudtv.utils;

import java.util.Locale;

/**
 * 格式化文本
 */
public class FormatUtil {
    /**
     * 格式化字符串
     */
    public static String formatString(String format, Object... args) {
        return String.format(Locale.CHINA, format, args);
    }
}
