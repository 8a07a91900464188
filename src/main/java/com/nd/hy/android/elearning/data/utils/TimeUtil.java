/*
 * Parses the service's ISO time strings into Dates by trying each pattern of ISO_FORMATS in turn;
 * null input, or text that no pattern reads, gives null.
 */
package com.nd.hy.android.elearning.data.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads the service's ISO times ("2016-05-01T08:00:00.000+0800", the zone and millis optional).
 */
public class TimeUtil {

    /**
     * Zone and millis patterns come first because parse need not read the whole text, so the bare
     * seconds pattern would also accept a full time but drop its millis and zone.
     */
    private static final String[] ISO_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss.SSS", "yyyy-MM-dd'T'HH:mm:ss"};

    public static Date isoToDate(String iso) {
        if (iso == null) {
            return null;
        }
        for (String format : ISO_FORMATS) {
            try {
                return new SimpleDateFormat(format, Locale.US).parse(iso);
            } catch (ParseException e) {
                // next format
            }
        }
        return null;
    }
}
