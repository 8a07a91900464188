/*
 * Treats null and zero-length text as empty; text made only of spaces is not empty.
 */
package com.nd.hy.android.course.utils;

public class StringUtil {
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }
}
