/*
 * Reads and writes single string, int and long values, and removes keys, in a preferences file
 * named by the caller and private to the app. Every write goes through apply, so it returns before
 * the value reaches disk, while reads in the same process already see it.
 */
package com.nd.android.weiboui.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file.
 */
public class SharedPreferenceUtil {

    private static SharedPreferences prefs(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void saveStringPreference(Context context, String fileName, String key, String value) {
        prefs(context, fileName).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String fileName, String key) {
        // Null when the key is absent.
        return prefs(context, fileName).getString(key, null);
    }

    public static void saveIntPreference(Context context, String fileName, String key, int value) {
        prefs(context, fileName).edit().putInt(key, value).apply();
    }

    /**
     * A key saved with another type makes this read throw ClassCastException.
     */
    public static int getIntPreference(Context context, String fileName, String key, int defValue) {
        return prefs(context, fileName).getInt(key, defValue);
    }

    public static void saveLongPreference(Context context, String fileName, String key, long value) {
        prefs(context, fileName).edit().putLong(key, value).apply();
    }

    public static long getLongPreference(Context context, String fileName, String key) {
        // 0 when the key is absent, so a stored 0 and a missing key look the same.
        return prefs(context, fileName).getLong(key, 0);
    }

    public static void removePreference(Context context, String fileName, String key) {
        prefs(context, fileName).edit().remove(key).apply();
    }
}
