/*
 * Stand-in for com.common.android.utils.StringUtils (common android library): a random GUID.
 */
package com.common.android.utils;

import java.util.UUID;

public class StringUtils {

    /** 32 hex digits without dashes. */
    public static String getGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
