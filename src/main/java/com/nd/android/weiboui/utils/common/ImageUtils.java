package com.nd.android.weiboui.utils.common;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Image kinds of the posts' pictures.
 */
public class ImageUtils {
    /** Whether a picture is a GIF, by its type (ext) or else by its name or address. */
    public static boolean isGifForWeibo(String ext, String uri) {
        if (!TextUtils.isEmpty(ext)) {
            return ext.toLowerCase(Locale.US).endsWith("gif");
        }
        return uri != null && uri.toLowerCase(Locale.US).endsWith(".gif");
    }
}
