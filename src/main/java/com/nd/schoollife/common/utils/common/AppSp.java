/*
 * Process-wide wrapper over one private SharedPreferences file for the forum module. It stores and
 * reads string, long and boolean values by key.
 */
package com.nd.schoollife.common.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 论坛模块的本地偏好存储
 */
public class AppSp {
    private static final String NAME = "forum_preferences";
    /**
     * Created on the first getInstatce call; later calls ignore the context they pass.
     */
    private static AppSp sInstance;
    private final SharedPreferences mPreferences;

    private AppSp(Context context) {
        // Uses the application context, so the singleton never holds on to the activity that first
        // asked for it.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads racing on first use cannot build two instances.
     */
    public static synchronized AppSp getInstatce(Context context) {
        if (sInstance == null) {
            sInstance = new AppSp(context);
        }
        return sInstance;
    }

    public void setValue(String key, String value) {
        // apply() writes to disk in the background, but a read through this same object sees the
        // new value at once.
        mPreferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }
}
