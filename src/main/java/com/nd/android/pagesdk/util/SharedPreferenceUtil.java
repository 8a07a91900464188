/*
 * Stores the page SDK's string settings in one app-private preferences file, which prefs opens
 * afresh on each call, so callers need only a Context.
 */
package com.nd.android.pagesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 页面 SDK 的本地设置(如自定义的页面头 URL)，保存在应用私有的 SharedPreferences 中
 */
public class SharedPreferenceUtil {

    private static final String PREF_NAME = "pagesdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** 取值，没有时返回 null */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later, so a getString
        // right after already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
