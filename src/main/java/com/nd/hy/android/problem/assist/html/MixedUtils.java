package com.nd.hy.android.problem.assist.html;

import android.content.Context;

/**
 * Size helpers of the HTML image parser.
 */
class MixedUtils {

    static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
