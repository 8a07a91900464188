/*
 * Static helpers over one private SharedPreferences file named by PREFS_NAME; each call looks the
 * file up again from the given Context.
 */
package com.nd.sdp.android.ranking.skin;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ranking module's own preferences (its skin path).
 */
public class RankingPreferencesUtils {

    private static final String PREFS_NAME = "ranking_preferences";

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes before it returns and reports success as a boolean, so the caller waits on
        // the disk write.
        return prefs(context).edit().putString(key, value).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
