package com.nd.smartcan.commons.util.helper;

import android.content.Context;

/**
 * Stand-in for the smartcan commons library's UIHelper: density-independent pixels to pixels.
 */
public final class UIHelper {

    private UIHelper() {
    }

    public static int dip2px(Context context, float dip) {
        return Tools.dipToPx(context, dip);
    }
}
