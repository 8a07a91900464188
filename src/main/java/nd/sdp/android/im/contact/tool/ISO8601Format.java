/*
 * Formats a Date as UTC ISO 8601 text with milliseconds.
 */
package nd.sdp.android.im.contact.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * ISO 8601 时间文本
 */
public final class ISO8601Format {

    private ISO8601Format() {

    }

    /** 格林尼治时间的 ISO 8601 文本，如 2016-01-02T03:04:05.006Z */
    public static String formatDateTimeGMT(Date date) {
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between threads; Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        // Without GMT the fields would be in device time while still carrying the literal Z
        // suffix.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(date);
    }
}
