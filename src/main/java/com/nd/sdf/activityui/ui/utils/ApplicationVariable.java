package com.nd.sdf.activityui.ui.utils;

import android.content.Context;

/**
 * Process-wide values of the activity module; the component sets the application context after
 * init.
 */
public enum ApplicationVariable {
    INSTANCE;

    public Context applicationContext;
}
