package com.nd.smartcan.commons.util.helper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the smartcan commons library's DateUtil: the shared date formats and helpers that
 * format the current time or a date with them, and read service time strings. The formats are
 * shared, so every use of one is synchronized on it.
 */
public final class DateUtil {

    /** Day, e.g. 2016-03-01. */
    public static final SimpleDateFormat NOW_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /** Day and minute, e.g. 2016-03-01 08:05. */
    public static final SimpleDateFormat NOW_TIME_MIN = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    /** Compact day, for names and url parameters, e.g. 20160301. */
    public static final SimpleDateFormat STR_DATE = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /** Compact time to the second, for file names, e.g. 20160301080509. */
    public static final SimpleDateFormat STR_TIME = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    private static final SimpleDateFormat NOW_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /** Time strings as services send them, tried in turn by getStringToDateStr. */
    private static final String[] SERVER_PATTERNS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private DateUtil() {
    }

    /** The current time in format. */
    public static String getDateString(SimpleDateFormat format) {
        return getDateString(new Date(), format);
    }

    public static String getDateString(Date date, SimpleDateFormat format) {
        synchronized (format) {
            return format.format(date);
        }
    }

    public static String getDateFormatString(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The current time, e.g. 2016-03-01 08:05:09. */
    public static String getTime() {
        return getDateString(NOW_TIME);
    }

    /**
     * Reads a service time string (ISO 8601 with or without zone and milliseconds, or plain
     * "yyyy-MM-dd[ HH:mm[:ss]]") and writes it with format; null when it can't be read.
     */
    public static String getStringToDateStr(String time, SimpleDateFormat format) {
        Date date = parseServerTime(time);
        return date == null ? null : getDateString(date, format);
    }

    /** Reads the leading part of text that format describes; null when it does not fit. */
    public static Date stringToDate(String text, SimpleDateFormat format) {
        if (text == null) {
            return null;
        }
        synchronized (format) {
            try {
                return format.parse(text.trim());
            } catch (ParseException e) {
                return null;
            }
        }
    }

    private static Date parseServerTime(String time) {
        if (time == null || time.trim().isEmpty()) {
            return null;
        }
        String t = time.trim();
        for (String pattern : SERVER_PATTERNS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            java.text.ParsePosition pos = new java.text.ParsePosition(0);
            Date d = f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) {
                return d;
            }
        }
        return null;
    }
}
