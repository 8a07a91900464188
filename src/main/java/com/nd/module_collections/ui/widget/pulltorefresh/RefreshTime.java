/*
 * Stores one text value, the last refresh time, in a private preferences file. Both public methods
 * go through prefs, so whatever setRefreshTime writes is what getRefreshTime returns.
 */
package com.nd.module_collections.ui.widget.pulltorefresh;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the favorites list was last refreshed, kept in the app's preferences.
 */
public final class RefreshTime {
    private static final String PREFS = "collections_refresh_time";
    private static final String KEY = "refresh_time";

    private RefreshTime() {
    }

    public static String getRefreshTime(Context context) {
        // Returns an empty string until a time has been saved.
        return prefs(context).getString(KEY, "");
    }

    public static void setRefreshTime(Context context, String time) {
        // apply writes to disk in the background, but the new value can be read at once.
        prefs(context).edit().putString(KEY, time).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
