package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.os.Build;

public class LayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        // getLayoutDirection exists only from API 17; older devices are always treated as
        // left-to-right.
        if (Build.VERSION.SDK_INT >= 17) {
            // 1 is View.LAYOUT_DIRECTION_RTL.
            return context.getResources().getConfiguration().getLayoutDirection() == 1;
        }
        return false;
    }

}
