package com.nd.module_collections.ui.utils;

import android.content.Context;

/**
 * Screen unit helpers.
 */
public final class AndroidUtils {

    private AndroidUtils() {
    }

    /** dp to pixels for the context's screen density, rounded. */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
