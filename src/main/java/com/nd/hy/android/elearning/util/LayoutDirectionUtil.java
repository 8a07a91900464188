/*
 * Reports whether the app's resources are configured for right-to-left layout.
 */
package com.nd.hy.android.elearning.util;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Description :布局方向
 */

public class LayoutDirectionUtil {

    /**
     * 判断是否为rtl布局模式
     *
     * @param context Context
     * @return true rtl布局模式
     */
    public static boolean isLayoutDirectionRtl(Context context) {
        // The API-level check short-circuits, so older devices get false without calling
        // getLayoutDirection, which API 17 added.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
                context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
