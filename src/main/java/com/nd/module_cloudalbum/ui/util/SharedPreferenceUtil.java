/*
 * Boolean and string preference helpers where the caller names the SharedPreferences file on each
 * call, plus public key-name constants. A null context or an empty file name is tolerated: the
 * private getters then return null, so reads return the given default and saves do nothing. Saves
 * use commit(), which writes synchronously.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferenceUtil {

    public static String GUIDE_INFO = "guide_info";
    public static String IS_SHOW_DEFALT_ALBUM_GUDIE = "is_show_defaultalbum_guide";
    public static String IS_SHOW_NORAL_ALBUM_GUIDE = "is_show_normalalbum_guide";
    public static String GET_PORTRAIT_ALBUM_ID_GUIDE = "get_portrait_album_id_guide";

    private static SharedPreferences getSharedPreference(Context context, String name) {
        return context != null && !TextUtils.isEmpty(name) ? context.getSharedPreferences(name, Context.MODE_PRIVATE) : null;
    }

    private static SharedPreferences.Editor getEditor(Context context, String name) {
        // Repeats the null and empty checks so edit() is never called on a null SharedPreferences.
        return context != null && !TextUtils.isEmpty(name) ? getSharedPreference(context, name).edit() : null;
    }

    public static boolean getBooleanPreference(Context ctx, String filename, String key, boolean defValue) {
        // getSharedPreference runs twice, once for the null check and once for the read; both
        // calls open the same named file.
        return getSharedPreference(ctx, filename) != null ? getSharedPreference(ctx, filename).getBoolean(key, defValue) : defValue;
    }

    public static void saveBooleanPreference(Context ctx, String filename, String key, boolean value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx, filename);
            if (editor != null) {
                editor.putBoolean(key, value);
                editor.commit();
            }
        }
    }

    public static String getStringPreference(Context ctx, String filename, String key, String defValue) {
        return getSharedPreference(ctx, filename) != null ? getSharedPreference(ctx, filename).getString(key, defValue) : defValue;
    }

    public static void saveStringPreference(Context ctx, String filename, String key, String value) {
        if (ctx != null) {
            SharedPreferences.Editor editor = getEditor(ctx, filename);
            if (editor != null) {
                editor.putString(key, value);
                editor.commit();
            }
        }
    }
}
