package com.nd.hy.android.commons.util.code;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Stand-in for the hy commons Base64 helper: URL-safe Base64 of a string's UTF-8 bytes, without
 * padding or line breaks (usable in file names).
 */
public final class Base64Coder {

    private Base64Coder() {
    }

    public static String encodeString(String s) {
        return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
