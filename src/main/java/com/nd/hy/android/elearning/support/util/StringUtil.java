package com.nd.hy.android.elearning.support.util;

/**
 * Text helpers of the e-learning pages.
 */
public class StringUtil {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean isBlank(String value) {
        return !isNotBlank(value);
    }

    /** The value without its leading and trailing blanks; null stays null. */
    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /** The value padded on the left with the character up to the size. */
    public static String leftPad(String value, int size, char pad) {
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < size; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }

    /** The value cut to the length, the suffix marking the cut; shorter values unchanged. */
    public static String getLimitLengthString(String value, int length, String suffix) {
        if (value == null || value.length() <= length) {
            return value;
        }
        return value.substring(0, length) + suffix;
    }
}
