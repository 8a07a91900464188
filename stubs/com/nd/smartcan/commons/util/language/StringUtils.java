package com.nd.smartcan.commons.util.language;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Stand-in for the smartcan commons library's StringUtils: null-safe emptiness test, lenient
 * number parsing with defaults, regex escaping and url-encoding of query parameters.
 */
public final class StringUtils {

    private static final String REGEX_SPECIALS = "\\^$.|?*+()[]{}";

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** Parses s (trimmed) as an int, or gives defaultValue when it is null or not a number. */
    public static int parseStringToInt(String s, int defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** Parses s (trimmed) as a long, or gives defaultValue when it is null or not a number. */
    public static long parseStringToLong(String s, long defaultValue) {
        if (s == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(String s) {
        return parseStringToInt(s, 0);
    }

    public static long toLong(String s) {
        return parseStringToLong(s, 0L);
    }

    /** Escapes s so that it matches itself literally when used as a regular expression. */
    public static String escape(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (REGEX_SPECIALS.indexOf(c) >= 0) {
                sb.append('\\');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** Builds "k1=v1&k2=v2" with keys and values url-encoded in UTF-8; null values are skipped. */
    public static String encodeURLParam(Map<?, ?> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        for (Map.Entry<?, ?> e : params.entrySet()) {
            if (e.getKey() == null || e.getValue() == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(encode(String.valueOf(e.getKey()))).append('=').append(encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
