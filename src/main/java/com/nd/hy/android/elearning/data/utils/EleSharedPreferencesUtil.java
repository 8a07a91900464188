/*
 * Stores string and int values in a private preferences file reached through the application
 * context from AppContextUtil. No handle is cached; each call looks the file up again. Writes
 * commit synchronously on the calling thread.
 */
package com.nd.hy.android.elearning.data.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * 这个项目  sharedPreferences的工具类
 */
public class EleSharedPreferencesUtil {
    private static final String ELE_SHAREPREFERENCES_KEY = "ELE_SHAREPREFERENCES_KEY";

    private static SharedPreferences getEleSharedPreferences() {
        // The constant names the file itself, not a key inside it.
        return AppContextUtil.getContext().getSharedPreferences(ELE_SHAREPREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEleEdit() {
        SharedPreferences userInfoKey = getEleSharedPreferences();
        SharedPreferences.Editor edit = userInfoKey.edit();
        return edit;
    }

    public static String getStringValue(String key) {
        SharedPreferences userInfoKey = getEleSharedPreferences();
        // A missing key reads as an empty string, so an unset value and a stored empty string look
        // the same.
        return userInfoKey.getString(key, "");
    }

    public static void putStringValue(String key, String value) {
        SharedPreferences.Editor edit = getEleEdit();
        edit.putString(key, value);
        // commit blocks until written; its success result is dropped.
        edit.commit();
    }

    public static void putIntValue(String key, int value) {
        SharedPreferences.Editor edit = getEleEdit();
        edit.putInt(key, value);
        edit.commit();
    }

    public static int getIntValue(String key) {
        SharedPreferences userInfoKey = getEleSharedPreferences();
        // A missing key reads as 0, which cannot be told apart from a stored 0.
        return userInfoKey.getInt(key, 0);
    }
}
