/*
 * Keeps one lazily made, synchronized singleton over a private preferences file opened from the
 * application context, so the caller's own context is not held. Later calls ignore their context
 * argument.
 */
package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The activity module's own settings (for example when the areas were last refreshed), kept in
 * shared preferences.
 */
public final class ActAppSpUtil {

    private static final String SP_NAME = "act_app_sp";
    private static ActAppSpUtil sInstance;

    private final SharedPreferences mSp;

    private ActAppSpUtil(Context context) {
        mSp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized ActAppSpUtil getInstatce(Context context) {
        if (sInstance == null) {
            sInstance = new ActAppSpUtil(context);
        }
        return sInstance;
    }

    public void setValue(String key, long value) {
        // apply writes to disk asynchronously, but getLong sees the new value at once.
        mSp.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }
}
