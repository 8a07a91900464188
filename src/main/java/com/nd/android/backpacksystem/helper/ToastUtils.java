/*
 * Shows short or long toasts and does nothing when the context is null or, for text, when the
 * message is null or empty.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast helpers of the backpack.
 */
public class ToastUtils {

    public static void display(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The resource id is passed through unchecked; only a null context is skipped.
     */
    public static void display(Context context, int resId) {
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayTimeLong(Context context, String msg) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }
}
