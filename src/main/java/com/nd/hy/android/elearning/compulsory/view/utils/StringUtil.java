package com.nd.hy.android.elearning.compulsory.view.utils;

import java.math.BigDecimal;

/**
 * Blank checks and the one-decimal number format of the compulsory-learning pages.
 */
public class StringUtil {

    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean isNotBlank(String value) {
        return !isBlank(value);
    }

    /** The value with at most one decimal, trailing zeros dropped ("1.5", "2"). */
    public static String doubleFormat(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
