/*
 * Converts dp to whole pixels using the display's density and rounds to the nearest pixel, so 10
 * dp at density 1.5 gives 15 px.
 */
package com.nd.hy.ele.common.widget.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * View size helpers.
 */
public final class ViewUtil {

    private ViewUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
