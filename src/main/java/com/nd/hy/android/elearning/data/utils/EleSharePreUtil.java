/*
 * Wraps one private preferences file in a lazily created singleton with typed getters and setters.
 * The first context passed to getInstatce opens the file, and later contexts are ignored. The
 * setValue overloads write with apply, so they return at once, while removeCfgItem commits
 * synchronously and reports success.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class EleSharePreUtil {
    private static final String CONFIG_NAME = "elearning_module.sp";
    /**
     * Static and set only by the constructor, so it stays bound to the file opened for the first
     * instance.
     */
    private static SharedPreferences mSharePreferences;
    private static EleSharePreUtil mInstance;

    public static final String ELE_SP_KEY_EXAM_SEEK = "ELE_SP_KEY_EXAM_SEEK";
    public static final String TAG = EleSharePreUtil.class.getSimpleName();

    private EleSharePreUtil(Context context) {
        mSharePreferences = context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static EleSharePreUtil getInstatce(Context context) {
        // Only the first call uses its context; every later call returns the same instance.
        if (mInstance == null) {
            mInstance = new EleSharePreUtil(context);
        }
        return mInstance;
    }

    public boolean removeCfgItem(String key) {
        // commit blocks until the removal is written and returns whether it succeeded, unlike the
        // apply used by the setters.
        return mSharePreferences.edit().remove(key).commit();
    }

    public long getLong(String key, long defValue) {
        return mSharePreferences.getLong(key, defValue);
    }

    public void setValue(String key, long value) {
        // apply makes the new value visible to getLong right away, before the disk write finishes.
        mSharePreferences.edit().putLong(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mSharePreferences.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return mSharePreferences.getString(key, defValue);
    }

    public void setValue(String key, int value) {
        mSharePreferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        mSharePreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSharePreferences.getBoolean(key, defValue);
    }

    public void setValue(String key, boolean value) {
        mSharePreferences.edit().putBoolean(key, value).apply();
    }

    public boolean isContains(String key){
       return mSharePreferences.contains(key);
    }
}
