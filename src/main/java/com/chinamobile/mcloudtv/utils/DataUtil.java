/*
 * Static helpers with no shared state. They convert bytes to and from hex text, join byte arrays,
 * decode bytes with a named charset, and turn sizes and periods in seconds into short display
 * strings with units.
 */
package com.chinamobile.mcloudtv.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class DataUtil {

    /**
     * 将字节数组转换为16进制字符串
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not an empty string.
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF maps negative bytes to 0..255, for example -1 becomes "ff".
            // Single-digit values are zero-padded, so 10 gives "0a". The output is lowercase.
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 16进制字符串转字节数组
     */
    public static byte[] hex2Byte(String hexString) {
        // Reads two digits per byte, so an odd final digit is not read. "ff" parses to 255, and
        // byteValue turns that into -1. Non-hex text throws NumberFormatException.
        int len = hexString.length();
        byte[] bs = new byte[len / 2];
        for (int i = 0; i < bs.length; i++) {
            bs[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bs;
    }

    public static byte[] mergeBytes(byte[]... bytes) {
        int len = bytes.length;
        int sum = 0;
        // The first pass sums the lengths so the result is allocated once. The second pass copies
        // the arrays in argument order, each at the running offset tmp.
        for (byte[] b : bytes) {
            sum += b.length;
        }
        byte[] result = new byte[sum];
        int tmp = 0;
        for (int i = 0; i < len; i++) {
            System.arraycopy(bytes[i], 0, result, tmp, bytes[i].length);
            tmp += bytes[i].length;
        }
        return result;
    }

    public static String byte2String(byte[] bytes, String charset) {
        String str = null;
        // An unsupported charset name is caught, and the method returns null instead of throwing.
        try {
            str = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /*将以M为单位的用量转换为M\G\T的单位进行显示*/
    public static String conversionDosage(long dosage) {
        DecimalFormat df = new DecimalFormat("######0.00");
        if (dosage < 1024) {
            return String.valueOf(dosage).concat("M");
        } else if (dosage >= 1024 && dosage < 1048576) {
            double dosageG = dosage / 1024.0;
            // Whole numbers of G end in ".0" and use integer division: 2048 gives "2G". Otherwise
            // the two-decimal text loses one trailing zero: 1536 gives 1.50, which becomes "1.5G",
            // and 1100 gives "1.07G".
            if (!String.valueOf(dosageG).substring(String.valueOf(dosageG).length() - 2, String.valueOf(dosageG).length()).equals(".0")) {
                if (df.format(dosageG).substring(df.format(dosageG).length() - 1, df.format(dosageG).length()).equals("0")) {
                    return df.format(dosageG).substring(0, df.format(dosageG).length() - 1) + "G";
                } else {
                    return String.valueOf(df.format(dosageG)).concat("G");
                }

            } else {
                return String.valueOf(dosage / 1024).concat("G");
            }
        } else {
            // Same rule at the T scale, 1048576 MB per T: 1048576 gives "1T" and 1572864 gives
            // "1.5T".
            double dosageT = dosage / 1048576.0;
            if (!String.valueOf(dosageT).substring(String.valueOf(dosageT).length() - 2, String.valueOf(dosageT).length()).equals(".0")) {
                if (df.format(dosageT).substring(df.format(dosageT).length() - 1, df.format(dosageT).length()).equals("0")) {
                    return df.format(dosageT).substring(0, df.format(dosageT).length() - 1) + "T";
                } else {
                    return String.valueOf(df.format(dosageT)).concat("T");
                }

            } else {
                return String.valueOf(dosage / 1048576).concat("T");
            }
        }
    }

    public static String formatSize(float size) {
        String fileSize = "B";
        // Divides by 1024 once for K, twice for M and three times for G. E.g. 512.5 -> "512.5B",
        // 2048 -> "2K"; at most two decimals, with trailing zeros dropped.
        if (size >= 1024) {
            size = size / 1024;
            if (size >= 1024) {
                size = size / 1024;
                fileSize = "M";
            } else {
                fileSize = "K";
            }
            if (size >= 1024) {
                size = size / 1024;
                fileSize = "G";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.##");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decimalFormat.format(size));
        stringBuilder.append(fileSize);
        return stringBuilder.toString();
    }

    /**
     * 单位是M或者G
     */
    public static String formatMBSize(float size) {
        String fileSize = "M";
        // Keeps at most one decimal: 1536 gives "1.5G" and 1000 stays "1000M".
        if (size >= 1024) {
            size = size / 1024;
            fileSize = "G";
        }
        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decimalFormat.format(size));
        stringBuilder.append(fileSize);
        return stringBuilder.toString();
    }

    /*get the valid period*/
    public static String getValidePeriod(int period) {
        // The units are seconds, hours and minutes. Because the hour test is strictly greater,
        // exactly 3600 gives "60分钟". Division truncates, so 7199 gives "1小时" and 119 gives "1分钟".
        if (period < 60) {
            return period + "秒钟";
        } else if (period > 3600) {
            return period / 3600 + "小时";
        } else {
            return period / 60 + "分钟";
        }
    }

    /*get the valid period without unit*/
    public static String getValidePeriodNoUnit(int period) {
        // Uses the same thresholds and truncation as getValidePeriod, so the caller must know
        // which unit applies.
        if (period < 60) {
            return period + "";
        } else if (period > 3600) {
            return period / 3600 + "";
        } else {
            return period / 60 + "";
        }
    }

}
