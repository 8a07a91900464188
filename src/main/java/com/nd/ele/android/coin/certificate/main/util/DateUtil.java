/*
 * Converts date strings for display and comparison. formatDate parses a string with a pattern and
 * formats it back with the same pattern. Because parsing stops once the pattern is matched, a full
 * ISO timestamp given "yyyy-MM-dd" comes back as just its date part. formatLong turns an ISO
 * timestamp with milliseconds and a numeric zone into epoch milliseconds.
 */
package com.nd.ele.android.coin.certificate.main.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String formatDate(String str, String format) {
        if (str == null || str.isEmpty()) {
            return null;
        }
        if (format == null || format.isEmpty()) {
            // With no pattern, the input is returned unchanged instead of being parsed.
            return str;
        }
        String timeStr = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(str);
            timeStr = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // This stays null when parsing failed, so callers receive null rather than the original
        // text.
        return timeStr;
    }

    public static long formatLong(String str) {
        // Zero doubles as the result for null, empty or unparseable input, so callers cannot tell
        // those cases from the epoch itself.
        long timeLong = 0L;
        if (str != null && !str.isEmpty()) {
            // The Z letter accepts a numeric offset such as +0800; a string ending in a literal
            // "Z" does not match this pattern and yields 0.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            try {
                Date date = sdf.parse(str);
                timeLong = date.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return timeLong;
    }
}
