/*
 * Reports whether the resources' configuration lays out right-to-left. Below API level 17, where
 * Configuration.getLayoutDirection is unavailable, it always answers false.
 */
package com.nd.hy.android.ele.evaluation.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;

public class LayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

}
