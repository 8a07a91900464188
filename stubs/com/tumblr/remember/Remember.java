package com.tumblr.remember;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Remember library (com.tumblr.remember), which no registry serves: a key-value
 * store over one SharedPreferences file named at init. Only the members the app calls.
 */
public final class Remember {
    private static SharedPreferences sPreferences;

    private Remember() {
    }

    public static synchronized void init(Context context, String sharedPrefsName) {
        sPreferences = context.getApplicationContext().getSharedPreferences(sharedPrefsName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sPreferences == null) {
            throw new IllegalStateException("Remember.init was not called");
        }
        return sPreferences;
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static int getInt(String key, int fallback) {
        return prefs().getInt(key, fallback);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean fallback) {
        return prefs().getBoolean(key, fallback);
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
