package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.os.Build;
import android.view.View;

/**
 * Whether the exercise pages lay out right to left (the language's direction).
 */
public class ExerciseLayoutDirectionUtil {

    public static boolean isLayoutDirectionRtl(Context context) {
        if (Build.VERSION.SDK_INT >= 17) {
            return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }
}
