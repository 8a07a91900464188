/*
 * Shows a short toast from text or a string resource, and does nothing when the context is null.
 */
package com.nd.module_im.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void display(Context context, CharSequence text) {
        if (context == null) {
            return;
        }
        // Toast.makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void display(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
