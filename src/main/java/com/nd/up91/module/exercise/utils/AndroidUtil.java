package com.nd.up91.module.exercise.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The device's kind as the exercise pages need it.
 */
public class AndroidUtil {

    /** A large or extra-large screen counts as a tablet. */
    public static boolean isTabletDevice(Context context) {
        int layout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
