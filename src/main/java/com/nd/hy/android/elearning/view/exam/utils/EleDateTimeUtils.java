/*
 * Converts between date strings and epoch time in seconds or milliseconds using a SimpleDateFormat
 * pattern the caller passes in, and pulls an epoch number out of strings shaped like
 * "(digits+...". Each method is stateless and builds its own formatter. The parse methods print
 * the stack trace and return 0 when parsing fails, instead of throwing.
 */
package com.nd.hy.android.elearning.view.exam.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EleDateTimeUtils {


    public static long getSecondByString(String user_time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long resLong = 0;
        try {
            Date d = sdf.parse(user_time);
            resLong = d.getTime();
            // Integer division drops the sub-second part, so 1500 ms becomes 1 second.
            resLong = resLong / 1000;

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resLong;
    }

    public static long getMilliSecondByString(String user_time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        long resLong = 0;
        try {
            Date d = sdf.parse(user_time);
            resLong = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return resLong;
    }

    public static String getStringBySecond(long seconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Date takes milliseconds, so the seconds are scaled up by 1000 first.
        String res = sdf.format(new Date(seconds * 1000));
        return res;
    }

    public static String getStringByMilliSecond(long milliSeconds, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = new Date(milliSeconds);
        String res = sdf.format(date);
        return res;
    }

    public static long getSecondByDateString(String dateString) {
        int start = dateString.indexOf('(');
        int end = dateString.indexOf('+');
        int m = 3;
        // Takes the text between '(' and '+' and drops its last three characters, turning
        // milliseconds into seconds: "(1500000000123+0800)" yields 1500000000. If there is no '+',
        // end is -1 and substring throws.
        String secondString = dateString.substring(start + 1, end - m);
        return Long.parseLong(secondString);
    }

    public static long getMsSecondByDateString(String dateString) {
        int start = dateString.indexOf('(');
        int end = dateString.indexOf('+');
        // Same slice as above without trimming, so the value stays in milliseconds.
        String secondString = dateString.substring(start + 1, end);
        return Long.parseLong(secondString);
    }
}
