/*
 * Stand-in for com.nd.sdp.android.common.res.StyleUtils (common resource library): themed
 * contexts and inflaters, and the activity behind a context wrapper.
 */
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

public class StyleUtils {

    /** The activity that the context is or wraps; null when there is none. */
    public static Activity contextThemeWrapperToActivity(Context context) {
        Context c = context;
        while (c != null) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            if (!(c instanceof ContextWrapper)) {
                return null;
            }
            Context base = ((ContextWrapper) c).getBaseContext();
            if (base == c) {
                return null;
            }
            c = base;
        }
        return null;
    }

    public static Context getThemeContext(Context context, int themeResId) {
        return new ContextThemeWrapper(context, themeResId);
    }

    public static LayoutInflater getThemeInflater(Context context, int themeResId) {
        return LayoutInflater.from(getThemeContext(context, themeResId));
    }
}
