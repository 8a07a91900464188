/*
 * Converts density-independent pixels to pixels, rounding to the nearest pixel.
 */
package com.nd.android.store.util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dpValue) {
        // For example, 10 dp at density 1.5 gives 15 + 0.5, which is cast down to 15.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
