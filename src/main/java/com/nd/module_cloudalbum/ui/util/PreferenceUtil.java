/*
 * Typed read and write helpers over one private SharedPreferences file named by
 * CLOUDALBUM_MEET_SP_FILE_NAME, opened through the application context on every call so no
 * preference object is kept. Each type has a read overload, chosen by the type of the default
 * value, and a matching write overload. Writes use commit(), which stores the value synchronously
 * before returning.
 */
package com.nd.module_cloudalbum.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Suppresses the lint warning about SharedPreferences editors, since each write calls commit()
 * inline on the chained editor.
 */
@SuppressLint("CommitPrefEdits")
public class PreferenceUtil {

	public static final String CLOUDALBUM_MEET_SP_FILE_NAME = "cloudalbum_portrait_sp_file";
	
	/**
	 * Returns defaultValue when the key is absent. A key stored as another type throws
	 * ClassCastException, so read a key with the same overload that wrote it.
	 */
	public static String read(Context context, String key, String defaultValue) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getString(key, defaultValue);
	}
	
	public static void write(Context context, String key, String value) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}
	
	/**
	 * A plain literal such as 0 selects this int overload; pass 0L to reach the long overload.
	 */
	public static int read(Context context, String key, int defaultValue) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getInt(key, defaultValue);
	}
	
	public static void write(Context context, String key, int value) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}
	
	public static boolean read(Context context, String key, boolean defaultValue) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defaultValue);
	}
	
	public static void write(Context context, String key, boolean value) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}
	
	public static long read(Context context, String key, long defaultValue) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		return sp.getLong(key, defaultValue);
	}
	
	public static void write(Context context, String key, long value) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(CLOUDALBUM_MEET_SP_FILE_NAME, Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}
}
