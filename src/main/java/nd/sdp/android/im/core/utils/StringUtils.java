/*
 * Text helpers for lenient number parsing, digit checks, UTF-8 URL encoding and turning a
 * throwable's stack trace into a string. The parsers return a fallback instead of throwing.
 */
package nd.sdp.android.im.core.utils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class StringUtils {
    private StringUtils() {
    }

    /** The number in the text, 0 when it holds none. */
    public static int getInt(String value) {
        // Any exception yields 0, including the NullPointerException from a null value. Because of
        // trim, " 42 " parses as 42. "4.2" and "3000000000" (beyond int range) both give 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The number in the text, 0 when it holds none. */
    public static long getLong(String value) {
        // Same as getInt but in long range, so "3000000000" parses.
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Like getLong, but the caller picks the fallback; for example, ("abc", -1) returns -1.
     */
    public static long parseStringToLong(String value, long defaultValue) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * True only for a non-empty string made wholly of digits, so "-5" and "1.0" are false.
     * Character.isDigit also accepts non-ASCII Unicode digits. A long digit run is true even if
     * getInt would overflow on it.
     */
    public static boolean isNumeric(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Uses form-style encoding, so a space becomes "+". If UTF-8 were unsupported, the value comes
     * back unencoded.
     */
    public static String encodeURLParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The exception's stack trace as text. */
    public static String getErrorInfoFromException(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        // Flushes before reading, so all printed text is in the StringWriter.
        pw.flush();
        return sw.toString();
    }
}
