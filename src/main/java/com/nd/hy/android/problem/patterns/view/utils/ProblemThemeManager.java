package com.nd.hy.android.problem.patterns.view.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import java.lang.ref.WeakReference;

/**
 * The problem page's theme: the id chosen from the data config, applied to the page, and its
 * colour attributes read back by the quiz views.
 */
public class ProblemThemeManager {

    private static int sCurrentThemeId;

    private static WeakReference<Resources.Theme> sTheme = new WeakReference<>(null);

    public static void setCurrentThemeId(int themeId) {
        sCurrentThemeId = themeId;
    }

    public static int getCurrentThemeId() {
        return sCurrentThemeId;
    }

    public static void applyTheme(Activity activity) {
        if (sCurrentThemeId > 0) {
            activity.setTheme(sCurrentThemeId);
        }
        sTheme = new WeakReference<>(activity.getTheme());
    }

    public static int getColorAttribute(int attrId) {
        Resources.Theme theme = sTheme.get();
        TypedValue value = new TypedValue();
        if (theme != null && theme.resolveAttribute(attrId, value, true)) {
            return value.resourceId != 0 ? theme.getResources().getColor(value.resourceId) : value.data;
        }
        return 0;
    }
}
