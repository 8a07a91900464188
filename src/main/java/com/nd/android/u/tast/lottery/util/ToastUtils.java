/*
 * Shows short or long toasts from a string or a string resource; every public method goes through
 * one private method, which skips a null context or empty text.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * The lottery screens' toasts; an empty text shows nothing.
 */
public class ToastUtils {

	public static void display(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void display(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void displayTimeShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void displayTimeLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String text, int duration) {
		// Empty means null or zero length, as TextUtils.isEmpty defines it; such calls return
		// without showing anything.
		if (context == null || TextUtils.isEmpty(text)) {
			return;
		}
		// The toast is built on the application context, not on the context the caller passed in.
		Toast.makeText(context.getApplicationContext(), text, duration).show();
	}
}
