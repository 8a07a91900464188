/*
 * Parses timestamps of the form yyyy-MM-dd'T'HH:mm:ss into a Date and formats dates as yyyy-MM-dd.
 * Each pattern has one static formatter, created lazily on first use and reused after that.
 */
package com.nd.hy.android.course.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private static SimpleDateFormat dateFormat;

    public static Date isoToDate(String time) {
        Date date;
        try {
            // Any parse failure, including a null string, returns the current time instead of
            // throwing.
            date = getIsoFormat().parse(time);
        } catch (Exception e) {
            date = new Date();
        }
        return date;
    }

    public static String getDateStr(Date date) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(date);
    }

    private static SimpleDateFormat isoDateFormat;

    private static SimpleDateFormat getIsoFormat() {
        if (null == isoDateFormat) {
            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }
        return isoDateFormat;
    }
}
