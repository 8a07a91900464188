// Stand-in for the guide library's SharedPreferences helper (com.nd.ui): values kept in one
// preferences file of the app.
package com.nd.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each call fetches the private guide_config preferences through the application context. Saves
 * use apply, so the value is written to disk asynchronously.
 */
public final class SharePrefUtil {

    private static final String PREFS_NAME = "guide_config";

    private SharePrefUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
