package com.nd.hy.android.elearning.compulsory.view.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the compulsory-learning pages: the service's time strings, days as yyyy-MM-dd.
 */
public class TimeFormat {

    private static final String[] PATTERNS = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    public static Date parse(String time) {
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

    public static String formatToYmd(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(millis));
    }

    /** A time of the service as its day (yyyy-MM-dd); "" when there is none. */
    public static String formatToYmdText(String time) {
        Date date = parse(time);
        return date == null ? (time == null ? "" : time) : formatToYmd(date.getTime());
    }

    /** A date of the service as month-day ("03-21"); the text itself when it can't be read. */
    public static String formatToMd(String time) {
        Date date = parse(time);
        return date == null ? time : new SimpleDateFormat("MM-dd", Locale.getDefault()).format(date);
    }

    /** Milliseconds from now until the given time: negative once it has passed. */
    public static long compareCurrentTime(String time) {
        Date date = parse(time);
        return date == null ? 0 : date.getTime() - System.currentTimeMillis();
    }

    /** The time one month before now. */
    public static long getTimeOfLastMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }
}
