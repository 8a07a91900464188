package com.nd.hy.android.hermes.frame.base;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the hermes frame's application-context holder: keeps the application context given to
 * {@link #init(Context)}, reads resources through it, and records whether the app finished starting.
 */
public final class AppContextUtil {

    private static Context sContext;
    private static volatile boolean sReady;

    private AppContextUtil() {
    }

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(int resId) {
        return sContext.getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return sContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(sContext, resId);
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void setIsReady(boolean ready) {
        sReady = ready;
    }
}
