package com.nd.hy.android.e.train.certification.library.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The train service's times ("2020-01-02T03:04:05.000+0800") as dates and epoch milliseconds.
 */
public class DateUtil {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    /** Null for null, empty or unparsable input. */
    public static Date format(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(PATTERN).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 0 for null, empty or unparsable input. */
    public static long formatLong(String str) {
        Date date = format(str);
        return date == null ? 0L : date.getTime();
    }
}
