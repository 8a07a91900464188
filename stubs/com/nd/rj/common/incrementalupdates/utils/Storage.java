package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;

/**
 * Stand-in for the incremental-update SDK's Storage: the time of the last automatic version check
 * (-1 when none was stored), kept in shared preferences.
 */
public final class Storage {
    private static final String PREFS = "inc_upgrade";
    private static final String KEY_AUTO_CHECK = "auto_check_time";

    private Storage() {
    }

    public static long getAutoCheckCtrl(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_AUTO_CHECK, -1);
    }

    public static void saveAutoCheckCtrl(Context ctx, long time) {
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putLong(KEY_AUTO_CHECK, time).apply();
    }
}
