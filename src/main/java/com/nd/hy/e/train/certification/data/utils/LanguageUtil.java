/*
 * Reads the language code of the context's current configuration locale and maps Chinese (for
 * example both zh_CN and zh_TW give "zh") or an empty code to "zh-CN"; any other code is returned
 * unchanged.
 */
package com.nd.hy.e.train.certification.data.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * <pre>
 *  获取当前使用的语言
 *  </pre>
 */

public class LanguageUtil {

    /**
     * 获取当前语言
     *
     * @param context 上下文
     * @return 语言代码
     */
    public static String getCurrentLanguage(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        if (lang.equals(Locale.CHINESE.getLanguage())) {
            lang = "zh-CN";
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "zh-CN";
        }
        return lang;
    }

}
