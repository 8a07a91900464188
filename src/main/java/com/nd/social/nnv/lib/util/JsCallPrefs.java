/*
 * A lazily created, process-wide singleton over one private SharedPreferences file of strings;
 * writes use apply, so getString sees a new value at once while the disk write happens in the
 * background.
 */
package com.nd.social.nnv.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the web pages saved through their JS bridge (JsSaveSp), in the "nnv_js_call_sp" preferences.
 */
public class JsCallPrefs {
    private static final String PREFS_FILE = "nnv_js_call_sp";

    private static JsCallPrefs instance = null;
    private final SharedPreferences mPrefs;

    public static synchronized JsCallPrefs getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the singleton never holds on to an activity a
            // caller passed in.
            instance = new JsCallPrefs(context.getApplicationContext());
        }
        return instance;
    }

    private JsCallPrefs(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPrefs.getString(key, defValue);
    }
}
