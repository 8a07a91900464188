/*
 * Converts dp to pixels and reads the screen width, both from the context's display metrics.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 is 4.5 +
        // 0.5, which gives 5.
        return (int) (dip * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
