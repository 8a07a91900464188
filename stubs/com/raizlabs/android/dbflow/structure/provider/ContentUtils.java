/*
 * Stand-in for DBFlow's ContentUtils (com.raizlabs.android.dbflow.structure.provider):
 * buildUri(base, authority, paths...) builds a content URI.
 */
package com.raizlabs.android.dbflow.structure.provider;

import android.net.Uri;

public class ContentUtils {

    public static Uri buildUri(String baseContentUri, String authority, String... paths) {
        Uri.Builder builder = Uri.parse(baseContentUri + authority).buildUpon();
        for (String path : paths) {
            builder.appendPath(path);
        }
        return builder.build();
    }
}
