/*
 * Holds the createTime read from an exif element and provides a static check that a time string
 * has the digit count of a full timestamp. The check does not read the field; callers pass in the
 * string to test.
 */
package com.chinamobile.caiyun.net.bean.sharedgroup;

import android.support.annotation.NonNull;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "exif", strict = false)
public class Exif implements Serializable {
    @Element(name = "createTime", required = false)
    public String createTime;

    /**
     * Removes every character that is not 0–9, so separators such as ':', '-' and spaces vanish
     * and only the digits stay, in order.
     */
    @NonNull
    private static String extractDigits(@NonNull String time) {
        return time.replaceAll("[^0-9]", "").trim();
    }

    /**
     * True only when exactly 14 digits remain. For example, "2021:11:05 13:23:37" becomes
     * "20211105132337" (14 digits, so true), while "2021-11-05" keeps 8 digits and gives false.
     * The check counts digits only and does not test whether they form a real date. The argument
     * must not be null.
     */
    public static boolean isValidTime(@NonNull String time) {
        String digits = extractDigits(time);
        return 14 == digits.length();
    }

    @Override
    public String toString() {
        return "Exif [createTime=" + createTime + "]";
    }
}
