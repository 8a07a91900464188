package com.nd.sdf.activityui.ui.utils;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts on the application context of ApplicationVariable; empty texts are not shown.
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(String text) {
        if (TextUtils.isEmpty(text) || ApplicationVariable.INSTANCE.applicationContext == null) {
            return;
        }
        Toast.makeText(ApplicationVariable.INSTANCE.applicationContext, text, Toast.LENGTH_SHORT).show();
    }
}
