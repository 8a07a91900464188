/*
 * Picks the Accept-Language value from the context's configured locale. The Chinese language, or
 * an empty code, becomes "zh-CN"; any other language is returned as its bare code.
 */
package com.nd.hy.android.search.tag.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /**
     * 获取当前语言
     */
    public static String getCurrentLanguage(Context context) {
        // getLanguage drops the region, so both zh_TW and zh_CN give "zh" here, and both end up as
        // "zh-CN".
        String acceptLanguage = context.getResources().getConfiguration().locale.getLanguage();
        if (acceptLanguage.equals(Locale.CHINESE.getLanguage())) {
            acceptLanguage = "zh-CN";
        }
        if (TextUtils.isEmpty(acceptLanguage)) {
            acceptLanguage = "zh-CN";
        }
        return acceptLanguage;
    }


}
