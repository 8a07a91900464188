/*
 * Every overload funnels into show(String, Layout); resource ids are turned into text first, and
 * SHORT is the default length.
 */
package com.nd.sdp.star.starmodule.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The star pages' toasts, shown on the app's context; an empty text shows nothing.
 */
public class ToastUtil {

    public enum Layout {
        SHORT, LONG
    }

    public static void show(int resId) {
        show(resId, Layout.SHORT);
    }

    public static void show(int resId, Layout layout) {
        // getString throws Resources.NotFoundException for an unknown id.
        show(AppContextUtils.getContext().getString(resId), layout);
    }

    public static void show(String text) {
        show(text, Layout.SHORT);
    }

    public static void show(String text, Layout layout) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // LONG maps to LENGTH_LONG; any other value, null included, maps to LENGTH_SHORT.
        Toast.makeText(AppContextUtils.getContext(), text,
                layout == Layout.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
