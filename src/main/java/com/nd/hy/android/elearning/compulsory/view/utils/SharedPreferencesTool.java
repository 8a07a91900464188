/*
 * Reads and writes strings in one private SharedPreferences file, named when the tool is created.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Strings kept in one named preferences file.
 */
public class SharedPreferencesTool {

    private final SharedPreferences preferences;

    public SharedPreferencesTool(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background.
        preferences.edit().putString(key, value).apply();
    }
}
