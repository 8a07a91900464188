/*
 * Stand-in for DBFlow's ContentUtils under its shortened name
 * (com.raizlabs.android.dbflow.structure.c.c_2): a(base, authority, paths...) builds a content URI.
 */
package com.raizlabs.android.dbflow.structure.c;

import android.net.Uri;

public class c_2 {

    public static Uri a(String baseContentUri, String authority, String... paths) {
        Uri.Builder builder = Uri.parse(baseContentUri + authority).buildUpon();
        for (String path : paths) {
            builder.appendPath(path);
        }
        return builder.build();
    }
}
