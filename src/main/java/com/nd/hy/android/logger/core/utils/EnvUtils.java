package com.nd.hy.android.logger.core.utils;

/**
 * Tells whether the logger runs on Android.
 */
public final class EnvUtils {

    private EnvUtils() {
    }

    public static boolean isAndroidEnv() {
        try {
            Class.forName("android.os.Build");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
