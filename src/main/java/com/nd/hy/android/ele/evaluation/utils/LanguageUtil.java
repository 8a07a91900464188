/*
 * Reads the language code of the resources' current configuration locale. If that code is empty or
 * null, it returns the language code of Locale.CHINA instead.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    public static String getCurrentLanguage(Context ctx){
        String language = ctx.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            language = Locale.CHINA.getLanguage();
        }
        return language;
    }
}
