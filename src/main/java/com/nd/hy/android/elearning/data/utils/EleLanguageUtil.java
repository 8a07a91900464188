/*
 * Reads the language code of the current resource configuration, falling back to the Chinese code
 * when the locale gives an empty one.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class EleLanguageUtil {
    public static String getCurrentLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();

        if (TextUtils.isEmpty(language)) {
            language = Locale.CHINA.getLanguage();
        }

        return language;
    }
}
