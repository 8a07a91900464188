package com.nd.hy.android.elearning.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Sizes in pixels: dp values and the screen's.
 */
public class DimensUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The height for a width at the ratio widthScale:heightScale (5:2 of 1000 gives 400). */
    public static int getScaleHight(int widthScale, int heightScale, int width) {
        return width * heightScale / widthScale;
    }
}
