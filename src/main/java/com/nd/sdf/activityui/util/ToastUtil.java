package com.nd.sdf.activityui.util;

import android.content.Context;
import android.widget.TextView;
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

    /**
     * A long toast in a plain text view of its own rather than the system's toast frame.
     */
    public static void showLongCustomToast(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showShortToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
