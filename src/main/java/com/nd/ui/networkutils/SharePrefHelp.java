/*
 * Saves, reads and removes string values in a single private preferences file that all settings
 * code shares.
 */
package com.nd.ui.networkutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 设置组件的本地键值存储
 */
public final class SharePrefHelp {

    /**
     * Every method reads and writes this one file, so keys must be unique across callers.
     */
    private static final String PREFS_NAME = "setting_component_prefs";

    private SharePrefHelp() {
    }

    private static SharedPreferences prefs(Context context) {
        // Going through the application context means any passed Context (activity, service)
        // reaches the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        // apply() writes to disk in the background and returns at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        // Returns defValue when the key has never been saved or was removed.
        return prefs(context).getString(key, defValue);
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
