/*
 * Converts dip to pixels for a given screen density in dpi, relative to the 160 dpi baseline.
 */
package com.nd.up91.module.exercise.utils;

import android.util.DisplayMetrics;

/**
 * Density-independent pixels to pixels at a screen density (dpi).
 */
public class DensityUtil {

    private final float mScale;

    private DensityUtil(int densityDpi) {
        // Scale per dip, e.g. 480 dpi gives 480 / 160 = 3.0.
        mScale = (float) densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    public static DensityUtil from(int densityDpi) {
        return new DensityUtil(densityDpi);
    }

    public int dip2px(float dip) {
        // Adding 0.5 before truncating rounds to nearest for positive values: 10.2 dip at scale 3
        // is 30.6 + 0.5 = 31.1, giving 31 px.
        return (int) (dip * mScale + 0.5f);
    }
}
