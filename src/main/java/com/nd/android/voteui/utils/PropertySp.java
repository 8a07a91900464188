/*
 * Singleton preference store backed by the file "vote_property_data_sp"; the first caller's
 * context builds it, and contexts passed later are ignored.
 */
package com.nd.android.voteui.utils;

import android.content.Context;

public class PropertySp extends SharedPrefBase {
    private static final String PREFS_FILE     = "vote_property_data_sp";

    private static PropertySp instance = null;
    public static PropertySp getInstance(Context context) {
        if (instance == null) {
            instance = new PropertySp(context);
        }
        return (instance);
    }

    private PropertySp(Context context) {
        super(context,PREFS_FILE);
    }

}
