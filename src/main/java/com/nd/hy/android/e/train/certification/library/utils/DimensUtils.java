package com.nd.hy.android.e.train.certification.library.utils;

import android.content.Context;

public class DimensUtils {

    /** dp to pixels on the context's screen, rounded. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** The screen's height in pixels. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
