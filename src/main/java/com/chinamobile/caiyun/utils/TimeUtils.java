/*
 * Reformats a date string into the year-month-day Chinese form, and returns today as yyyyMMdd.
 */
package com.chinamobile.caiyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	public static String dealWithTime(String strTime, String formatType) {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		Date date = null;
		// "unknown" is returned only when parsing throws. A successful parse first clears it and
		// then replaces it with the formatted date.
		String fDate = "unknown";
		try {
			date = formatter.parse(strTime);
			fDate = "";
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date != null) {
		    formatter = new SimpleDateFormat("yyyy年MM月dd日");
			fDate = formatter.format(date);
		}
		return fDate;
	}
	
	public static String getCurrentTiem() {  
        // Eight digits with no separators, in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date();
        String currentTime = sdf.format(curDate);
        return currentTime;
    }
}
