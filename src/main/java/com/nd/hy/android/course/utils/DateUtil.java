package com.nd.hy.android.course.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the course service (ISO 8601, such as 2016-05-04T08:30:00.000+0800) shown on the
 * course pages.
 */
public class DateUtil {

    private static final String[] SERVICE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss"};

    /**
     * "yyyy-MM-dd HH:mm" in the device's time zone.
     */
    public static String getYyyyMmDdHhMm(String dateStr) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(parse(dateStr));
    }

    private static Date parse(String dateStr) throws ParseException {
        for (String format : SERVICE_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(dateStr);
            } catch (ParseException ignored) {
                // the next form
            }
        }
        throw new ParseException(dateStr, 0);
    }
}
