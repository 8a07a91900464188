/*
 * Stand-in for com.common.android.utils.StringUtils (common android library): a random GUID, an
 * empty text.
 */
package com.common.android.utils;

import java.util.UUID;

public class StringUtils {

    /** Whether text is null or empty. */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** 32 hex digits without dashes. */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
