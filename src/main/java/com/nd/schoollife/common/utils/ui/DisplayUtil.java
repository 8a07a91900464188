/*
 * Reads the screen width and converts dp to pixels, both from the resources' display metrics.
 */
package com.nd.schoollife.common.utils.ui;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to nearest; for example, 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
