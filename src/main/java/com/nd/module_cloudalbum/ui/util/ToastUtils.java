/*
 * Shows short toasts, always through an application context.
 */
package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;

public class ToastUtils {

    /**
     * A null context shows nothing instead of throwing.
     */
    public static void display(Context cx, String msg) {
        if (null != cx) {
            Toast.makeText(cx.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void display(Context cx, int resId) {
        if (null != cx) {
            Toast.makeText(cx.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * For callers without a context: uses the AppFactory application context and prints any
     * exception instead of throwing it.
     */
    public static void display(int msg) {
        try {
            Toast.makeText(AppFactory.instance().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
