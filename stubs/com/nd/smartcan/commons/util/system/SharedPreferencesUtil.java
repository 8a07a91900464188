package com.nd.smartcan.commons.util.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the smartcan commons library's SharedPreferencesUtil: typed reads and writes of
 * one SharedPreferences file (the library's default file, or one named by the caller). Writes
 * are committed, and put* says whether the commit succeeded.
 */
public class SharedPreferencesUtil {

    /** The file used when the caller names none. */
    public static final String DEFAULT_NAME = "smartcan_shared_preferences";

    private final SharedPreferences mPreferences;

    public SharedPreferencesUtil(Context context) {
        this(context, DEFAULT_NAME);
    }

    public SharedPreferencesUtil(Context context, String name) {
        mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) {
        return mPreferences.contains(key);
    }

    /** The value under key, or "" when there is none. */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean putString(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public boolean putLong(String key, long value) {
        return mPreferences.edit().putLong(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        return mPreferences.edit().putBoolean(key, value).commit();
    }
}
