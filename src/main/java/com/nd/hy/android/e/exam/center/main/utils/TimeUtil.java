/*
 * Formats a Date as a string with a caller-supplied SimpleDateFormat pattern.
 */
package com.nd.hy.android.e.exam.center.main.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 * 
 */
public class TimeUtil {


	/**
	 * Pattern for a four-digit year, month, day, 24-hour hour and minute, for use with
	 * dateToString.
	 */
	public static final String sdfYMDHM = "yyyy-MM-dd HH:mm";


	/**
	 * Returns "" for a null date; otherwise it builds a new formatter per call, using the default
	 * locale and time zone, and an invalid pattern throws IllegalArgumentException.
	 */
	public static String dateToString(Date data, String formatType) {
		String strTime = "";
		if (data != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(formatType);
			strTime = sdf.format(data);
		}

		return strTime;
	}



}
