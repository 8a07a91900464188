package com.nd.hy.android.sdp.qa.view.utils;

import android.os.Build;
import android.view.View;
import android.widget.TextView;

/**
 * Lays a text out in the direction of the user's language (right to left where it is written so).
 */
public class LayoutDirectionUtil {

    public static void setTextDirection(TextView textView) {
        if (textView != null && Build.VERSION.SDK_INT >= 17) {
            textView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
    }
}
