package com.nd.sdf.activityui.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Cache folders of the app (internal storage and SD card), as absolute paths.
 */
public final class SdCardUtils {

    private SdCardUtils() {
    }

    public static String getInternalStoreCacheDir(Context context) {
        return context.getApplicationContext().getCacheDir().getAbsolutePath();
    }

    /** The SD card cache folder, or "" when no SD card is mounted. */
    public static String getSDCardCacheDir(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = context.getApplicationContext().getExternalCacheDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
