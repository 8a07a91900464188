package com.nd.sdf.activityui.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the activity screens.
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
