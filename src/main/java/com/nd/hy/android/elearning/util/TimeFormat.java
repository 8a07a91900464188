package com.nd.hy.android.elearning.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The e-learning service's time strings as the pages show them.
 */
public class TimeFormat {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        for (String pattern : PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String format(String time, String pattern) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /** A time as its day (yyyy-MM-dd); the text itself when it can't be read. */
    public static String formatTimeStringToDate(String time) {
        return format(time, "yyyy-MM-dd");
    }

    /** A rating's creation time (yyyy-MM-dd HH:mm). */
    public static String formatRatingItemTime(String time) {
        return format(time, "yyyy-MM-dd HH:mm");
    }
}
