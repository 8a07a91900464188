package com.common.android.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's cache folders, each path ending with a file separator.
 */
public class SdCardUtils {

    /** The cache folder on the SD card, "" when there is none. */
    public static String getSDCardCacheDir(Context ctx) {
        File dir = ctx.getExternalCacheDir();
        return dir == null ? "" : withSeparator(dir.getPath());
    }

    /** The cache folder in internal storage, "" when there is none. */
    public static String getInternalStoreCacheDir(Context ctx) {
        File dir = ctx.getCacheDir();
        return dir == null ? "" : withSeparator(dir.getAbsolutePath());
    }

    private static String withSeparator(String dir) {
        if (TextUtils.isEmpty(dir)) {
            return dir;
        }
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }
}
