/*
 * Normalizes a string: null, empty, or the literal text "null" all become "".
 */
package com.nd.hy.android.elearning.util;

import android.text.TextUtils;

public class TypeUtil {
    public static String getString(String value){
        if (TextUtils.isEmpty(value)||value.equals("null")) {
            value="";
        }
        return  value;
    }
}
