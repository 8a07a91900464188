/*
 * Stand-in for com.common.android.utils.ToastUtils (common android library): shows a short toast.
 */
package com.common.android.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void display(Context context, int resId) {
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void display(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
