/*
 * Keeps one process-wide wrapper around a private preferences file, with typed long and int
 * accessors that return the caller's default for missing keys.
 */
package com.nd.android.flower.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flower part's shared preferences (cached item type id and its update time, per user).
 */
public final class FlowerCommonSp {

    private static final String SP_NAME = "flower_common_sp";
    private static FlowerCommonSp instance;
    private final SharedPreferences sp;

    private FlowerCommonSp(Context context) {
        // Holding the application context keeps the singleton from pinning whichever Activity
        // first asked for it.
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context passed on later calls
     * is ignored.
     */
    public static synchronized FlowerCommonSp getInstance(Context context) {
        if (instance == null) {
            instance = new FlowerCommonSp(context);
        }
        return instance;
    }

    public long getLong(String key, long def) {
        return sp.getLong(key, def);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putLong(String key, long value) {
        // apply() updates memory at once and writes to disk in the background.
        sp.edit().putLong(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
