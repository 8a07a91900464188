/*
 * Each method forwards to the android.util.Log call of the same level with the shared tag and
 * returns that call's result, so callers never pass a tag.
 */
package com.activeandroid.util;

/**
 * ActiveAndroid's log, under the tag "ActiveAndroid".
 */
public final class Log {
	private static final String TAG = "ActiveAndroid";

	private Log() {
	}

	public static int d(String msg) {
		return android.util.Log.d(TAG, msg);
	}

	public static int i(String msg) {
		return android.util.Log.i(TAG, msg);
	}

	public static int w(String msg) {
		return android.util.Log.w(TAG, msg);
	}

	public static int e(String msg) {
		return android.util.Log.e(TAG, msg);
	}

	public static int e(String msg, Throwable tr) {
		return android.util.Log.e(TAG, msg, tr);
	}
}
