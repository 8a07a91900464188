package com.nd.sdf.activity.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the activity SDK. showSingleToast keeps one toast on screen: a new message replaces
 * the one showing instead of queueing behind it.
 */
public final class ToastUtil {

    private static Toast sToast;

    private ToastUtil() {
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showSingleToast(Context context, int duration, String text) {
        if (context == null) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
