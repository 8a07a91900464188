/*
 * Stores and reads strings and booleans in one private preferences file that a subclass chooses;
 * every write takes a fresh editor and calls apply(), so it returns before the value reaches disk.
 */
package com.nd.android.voteui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one SharedPreferences file.
 */
public class SharedPrefBase {
    private final SharedPreferences mPrefs;

    /**
     * Protected, so only subclasses pick the file name.
     */
    protected SharedPrefBase(Context context, String prefsFile) {
        mPrefs = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }
}
