/*
 * Formats and parses dates with SimpleDateFormat, mostly in the 14-digit yyyyMMddHHmmss form. Each
 * call builds its own formatter, so the methods share no state. Patterns without a locale use the
 * default locale, and all methods use the default time zone. Parse failures give "" from format
 * and -1 from stringToLong.
 */
package com.chinamobile.caiyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
	public static final String TIME_TYPE_MONTH_DAY = "MM月dd日";

	public static String getStringCurrent() {
		Date date = new Date();
		// Fourteen digits with no separators: year, month, day, 24-hour hour, minute, second.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime = dateFormat.format(date);
		return dateTime;
	}

	public static String getEndTimeOfDay(String format) {
		Calendar cal = Calendar.getInstance();
		// Milliseconds are left at the current value, which only matters if the pattern prints
		// them.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		String endTime = dateFormat.format(cal.getTime());
		return endTime;
	}


	public static String getStartTimeOfDay(String format, int offset) {
		Calendar cal = Calendar.getInstance();
		// 设置时间偏移量，正数为当前时间之后，负数为之前
		cal.add(Calendar.DATE, offset);

		// The time is cleared after the day shift, so the result is midnight at the start of the
		// shifted day. Example: offset -1 gives the start of yesterday. Milliseconds are not
		// reset.
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);

		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		String startTime = dateFormat.format(cal.getTime());
		return startTime;
	}

	public static String getUserDate(String sformat) {
		Date date = new Date();

		SimpleDateFormat dateFormat = new SimpleDateFormat(sformat);

		String userDate = dateFormat.format(date);

		return userDate;
	}

	public static String format(String str, String format){
		// The input is read as yyyyMMddHHmmss, where HH is the 24-hour field. Returns "" when
		// parsing fails.
		SimpleDateFormat tempDate = new SimpleDateFormat("yyyyMMddHHmmss");
		SimpleDateFormat formatDate = new SimpleDateFormat(format);
		String endAt = "";
		try {
			endAt = formatDate.format(tempDate.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return endAt;
	}

	public static String getStringFromDate(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateTime = dateFormat.format(date);
		return dateTime;
	}
	
	/**
	 * Returns epoch milliseconds of the parsed local time, or -1 when parsing fails.
	 */
	public static long stringToLong(String strTime, String formatType) {
	    SimpleDateFormat formatter = new SimpleDateFormat(formatType); 
	    Date date = null; 
	    try {
	        date = formatter.parse(strTime);
	    } catch (ParseException e) { 
	        e.printStackTrace(); 
	    } 
	    if (date == null) {
	        return -1;
	    } else {
	        long currentTime = date.getTime() ; // date类型转成long类型
	        return currentTime;
	    }
	}
}
