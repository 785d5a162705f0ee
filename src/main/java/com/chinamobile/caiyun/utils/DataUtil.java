/*
 * Static helpers that turn bytes into text or lowercase hex and back, join byte arrays, and format
 * storage sizes and second counts as short display strings with unit suffixes. No state is shared,
 * so each method depends only on its argument.
 */
package com.chinamobile.caiyun.utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class DataUtil {

	/**
	 * 字节转换成字符串 byte2String
	 * 
	 * @param data
	 *            需要转换的字节
	 * @param encode
	 *            指定编码
	 * @return String字符串 如果出现异常，返回null
	 */
	public static String byte2String(byte[] data, String encode) {
		String str = null;
		try {
			str = new String(data, encode);// 按指定编码转换
		} catch (
		UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		// Null or empty input gives null, not an empty string.
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking keeps the value in 0..255, so a negative byte such as -1 becomes "ff" rather
			// than "ffffffff".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// A single hex digit is padded, e.g. 10 gives "a" and then "0a", so each byte yields
			// exactly two characters.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	
	/**
	 * 将总用量由M转换成G/T
	 * @param sum
	 *            总空间大小
	 */
	public static String conversionDosage(long sum) {
		// The input is in megabytes. Values below 1024 stay in M, values below 1024*1024 become G,
		// and larger values become T.
		DecimalFormat decimalFormat = new DecimalFormat("######0.0");
		if (sum < 1024) {
			return String.valueOf(sum).concat("M");
		} else if (sum >= 1024 && sum < 1024 * 1024) {
			double b = (double) sum / 1024;
			// An exact quotient prints as e.g. "2.0" for 2048, so the integer result "2G" is
			// returned.
			if (String.valueOf(b)
					.substring(String.valueOf(b).length() - 2,
							String.valueOf(b).length()).equals(".0")) {
				return String.valueOf(sum / 1024).concat("G");
			} else if (decimalFormat
					.format(b)
					.substring(decimalFormat.format(b).length() - 1,
							decimalFormat.format(b).length()).equals("0")) {
				return decimalFormat
						.format(b)
						.substring(0, decimalFormat.format(b).length() - 2)
						.concat("G");
			} else {
				return String.valueOf(decimalFormat.format(b)).concat("G");
			}
		} else {
			double c = (double) sum / (1024 * 1024);
			if (String.valueOf(c)
					.substring(String.valueOf(c).length() - 2,
							String.valueOf(c).length()).equals(".0")) {
				return String.valueOf(sum / (1024 * 1024)).concat("T");
			} else if (decimalFormat
					.format(c)
					.substring(decimalFormat.format(c).length() - 1,
							decimalFormat.format(c).length()).equals("0")) {
				return decimalFormat
						.format(c)
						.substring(0, decimalFormat.format(c).length() - 2)
						.concat("T");
			} else {
				return String.valueOf(decimalFormat.format(c)).concat("T");
			}

		}
	}

    	public static String formatMBSize(float MBSize) {
		String postFix = "M";
		// Values of 1024 MB or more are divided once into G. The "#0.#" pattern keeps at most one
		// decimal, so 1536 gives "1.5G".
		if (MBSize >= 1024) {
			postFix = "G";
			MBSize /= 1024;
		}
		
		DecimalFormat df = new DecimalFormat("#0.#");
		return new StringBuilder(df.format(MBSize)).append(postFix).toString();
    	}
    	
    	/**
    	 * The input is in bytes. For example, 1048576 is divided once to 1024 (K), then again to 1
    	 * (M), giving "1M".
    	 */
    	public static String formatSize(float byteSize) {
    		String postFix = "B";
    		if (byteSize >= 1024) {
    			byteSize /= 1024;
    			if (byteSize >= 1024) {
    				byteSize /= 1024;
    				postFix = "M";
    			} else {
    				postFix = "K";
    			}
    			// The value can be 1024 or more here only after the M step. So 3*1024^3 becomes
    			// 3072 M and then "3G".
    			if (byteSize >= 1024) {
    				byteSize /= 1024;
    				postFix = "G";
    			}
    		}
    		
    		DecimalFormat df = new DecimalFormat("#0.##");
    		return new StringBuilder(df.format(byteSize)).append(postFix).toString();
    	}
 
	/**
	 * 返回二维码图片的有效期，小于60秒用秒表示，小于1小时的用分钟表示，大于1小时用小时来表示
	 */
	public static String getValidePeriod(int validePeriod) {
		// Exactly 3600 falls into minutes as "60分钟". Larger values are truncated to whole hours,
		// so 5400 gives "1小时".
		return validePeriod < 60 ? validePeriod + "秒钟"
				: validePeriod > (60 * 60) ? validePeriod / (60 * 60) + "小时"
						: validePeriod / 60 + "分钟";
	}

	public static String getValidePeriodNoUnit(int validePeriod) {
		return validePeriod < 60 ? "" + validePeriod
				: validePeriod > (60 * 60) ? "" + validePeriod / (60 * 60)
						: "" + validePeriod / 60;
	}

	/**
	 * 将16进制转换为二进制
	 */
	public static byte[] hex2Byte(String hexStr) {
		// Each two characters form one byte, and an odd trailing character is ignored. For
		// example, "ff" parses to 255 and is cast to -1. Non-hex text throws
		// NumberFormatException.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.valueOf(hexStr.substring(i * 2, i * 2 + 2), 16);
			result[i] = (byte) (high);
		}
		return result;
	}

	/**
	 * 合并byte数组
	 */
	public static byte[] mergeBytes(byte[]... bytes) {
		int length = 0;
		int len = bytes.length;
		byte[] mergerBytes;
		// Lengths are summed first so the result is allocated once. The arrays are then copied in
		// argument order.
		for (byte[] byte1 : bytes) {
			length += byte1.length;
		}
		mergerBytes = new byte[length];
		int destPos = 0;
		for (int i = 0; i < len; i++) {
			System.arraycopy(bytes[i], 0, mergerBytes, destPos, bytes[i].length);
			destPos += bytes[i].length;

		}
		return mergerBytes;
	}

}
