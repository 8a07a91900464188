/*
 * Stores small settings in a SharedPreferences file for each user, named PREF_NAME plus the
 * current user's uid. Every value written or read is also kept in one static map, so repeat reads
 * skip SharedPreferences. init must supply a Context before any put or get reaches the file. The
 * map and the cached uid are not tied to a user, so clear() must run when the user changes;
 * otherwise reads return the previous user's values and writes go to the previous user's file.
 */
package com.nd.android.sdp.netdisk.ui.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;

import java.util.HashMap;

/**
 * 网盘 Preference 访问接口
 * 针对不同用户有用户缓存
 */
public class NetdiskPreference {
    public static final String PREF_NAME = "netdisk_prefs_";
    public static final String PREF_KEY_SORT_TYPE = "main_sort_type";
    public static final String PREF_KEY_VIEW_TYPE = "main_view_type";

    /**
     * Cached until clear() is called; the next access then reads the current user's uid.
     */
    public static String sUid;
    public static Context sContext;
    public static HashMap<String, Object> sHashMap = new HashMap<>();

    /**
     * The uid is read once from the account manager's current user and then reused for as long as
     * it is non-empty.
     */
    public static String getUid() {
        if (TextUtils.isEmpty(sUid)) {
            sUid = String.valueOf(UCManager.getInstance().getCurrentUser().getUser().getUid());
        }
        return sUid;
    }

    public static void init(Context pContext) {
        sContext = pContext;
    }

    public static void putString(String key, String value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // commit writes synchronously, and the map is updated afterwards, so a get right after
        // this put returns the new value.
        sharedPreferences.edit().putString(key, value).commit();
        sHashMap.put(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        sharedPreferences.edit().putBoolean(key, value).commit();
        sHashMap.put(key, value);
    }

    public static void putInt(String key, int value) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        sharedPreferences.edit().putInt(key, value).commit();
        sHashMap.put(key, value);
    }

    public static int getInt(String key, int defValue) {
        // If the cached value has another type, or is null, the cast or unboxing throws; defValue
        // is then returned without reading the file.
        if (sHashMap.containsKey(key)) {
            try {
                return (Integer) sHashMap.get(key);
            } catch (Exception e) {

            }
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences();
            int value = sharedPreferences.getInt(key, defValue);
            // Whatever is read is cached, including defValue when the key is absent, so later
            // calls return it whatever defValue they pass.
            sHashMap.put(key, value);
            return value;
        }
        return defValue;
    }

    public static String getString(String key, String defValue) {
        if (sHashMap.containsKey(key)) {
            try {
                return (String) sHashMap.get(key);
            } catch (Exception e) {

            }
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences();
            String value = sharedPreferences.getString(key, defValue);
            sHashMap.put(key, value);
            return value;
        }
        return defValue;
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (sHashMap.containsKey(key)) {
            try {
                return (Boolean) sHashMap.get(key);
            } catch (Exception e) {

            }
        } else {
            SharedPreferences sharedPreferences = getSharedPreferences();
            boolean value = sharedPreferences.getBoolean(key, defValue);
            sHashMap.put(key, value);
            return value;
        }
        return defValue;
    }

    private static SharedPreferences getSharedPreferences() {
        // For uid 42 the file name is "netdisk_prefs_42".
        return sContext.getSharedPreferences(PREF_NAME + getUid(), Context.MODE_PRIVATE);
    }

    /**
     * Drops cached values and sUid; stored preferences are kept.
     */
    public static void clear() {
        sHashMap.clear();
        sUid = null;
    }
}
