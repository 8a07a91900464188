/*
 * A lazily created, process-wide singleton around one private SharedPreferences file, with typed
 * get and put pairs for strings, ints and booleans; each getter returns the caller's default when
 * the key is absent.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The web page components' settings, kept in the "nnv_property_data_sp" preferences.
 */
public class PropertySp {
    private static final String PREFS_FILE = "nnv_property_data_sp";

    private static PropertySp instance = null;
    private final SharedPreferences mPrefs;

    public static synchronized PropertySp getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so it never retains the caller's activity.
            instance = new PropertySp(context.getApplicationContext());
        }
        return instance;
    }

    private PropertySp(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    /**
     * Each put uses apply, so the value is readable at once while the disk write happens in the
     * background; reading a key back as a type other than the one stored throws
     * ClassCastException.
     */
    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPrefs.getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }
}
