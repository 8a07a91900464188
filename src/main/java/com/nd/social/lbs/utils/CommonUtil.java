/*
 * Small helpers for the location screens: short toasts from a resource id or a string, the device
 * language read from the resource configuration, and the search service's language set to match
 * it.
 */
package com.nd.social.lbs.utils;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.ServiceSettings;

import java.util.Locale;

/**
 * LBS 通用工具
 */
public class CommonUtil {

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** 系统语言, 如 "zh"、"en" */
    public static String getSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /** 搜索服务与系统语言一致: 中文为 zh-CN, 其它为 en */
    public static void syncSDKLanuage(Context context) {
        // Only the bare language code is compared, so every Chinese locale, zh_TW included,
        // selects zh-CN; anything else gets en.
        if ("zh".equals(getSystemLanguage(context))) {
            ServiceSettings.getInstance().setLanguage("zh-CN");
        } else {
            ServiceSettings.getInstance().setLanguage("en");
        }
    }
}
