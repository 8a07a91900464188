/*
 * Returns the language code of the context's current locale.
 */
package com.nd.hy.android.sdp.qa.view.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {
    public static String getCurrentLanguage(Context ctx) {
        String language = ctx.getResources().getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            // An empty code falls back to the language of Locale.CHINA, which is "zh".
            language = Locale.CHINA.getLanguage();
        }
        return language;
    }

}
