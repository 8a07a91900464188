package com.nd.sdp.star.starmodule.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * Base of the star components: a page's intent extras override the component's properties, and
 * the star pages find the app's context through init.
 */
public abstract class StarComponent extends ComponentBase {

    private static Context sContext;

    /** keeps the application context of the first star page */
    public static void init(Context context) {
        if (sContext == null && context != null) {
            sContext = context.getApplicationContext();
        }
    }

    public static Context getAppContext() {
        return sContext;
    }

    /** the intent's extra when it has one, else the component's property */
    public String getPropertyString(Intent intent, String key) {
        if (intent != null && intent.hasExtra(key)) {
            Object value = intent.getExtras().get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        }
        return getProperty(key, null);
    }

    public boolean getPropertyBool(Intent intent, String key, boolean defaultValue) {
        String value = getPropertyString(intent, key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
