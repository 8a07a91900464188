package com.nd.hy.android.course.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class ApplicationUtil {

    /** The app's label, as the launcher shows it (the share's source). */
    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
