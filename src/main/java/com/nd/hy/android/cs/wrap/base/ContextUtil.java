package com.nd.hy.android.cs.wrap.base;

import android.content.Context;

/**
 * Holds the application context of the content-service wrapper, set when the wrapper starts.
 */
public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null
                : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public static Context getContext() {
        return sContext;
    }
}
