/*
 * A process-wide singleton over one private preferences file that stores string lists as JSON
 * array text. getArray parses the text that setArray wrote and returns an empty list when the key
 * is absent.
 */
package com.nd.android.store.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * 商城的本地偏好存储，字符串列表以JSON数组保存
 */
public class SharedPreferencesUtil {
    private static final String NAME = "store_preferences";
    private static SharedPreferencesUtil sInstance;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        // The application context is kept so that the singleton does not hold on to an activity.
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. Later calls ignore
     * their context argument.
     */
    public static synchronized SharedPreferencesUtil getInstatce(Context context) {
        if (sInstance == null) {
            sInstance = new SharedPreferencesUtil(context);
        }
        return sInstance;
    }

    public ArrayList<String> getArray(String key) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            // A missing key defaults to an empty JSON array, which gives an empty list. Text that
            // cannot be parsed is logged instead of thrown.
            JSONArray array = new JSONArray(mPreferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void setArray(String key, ArrayList<String> list) {
        // apply writes to disk asynchronously, but the new value is visible to getArray at once.
        mPreferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
