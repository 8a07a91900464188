package com.nd.module_cloudalbum.ui.util;

import android.content.Context;

/**
 * Sizes of the screen and dp conversions.
 */
public class DimenUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The window's width in pixels. */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
