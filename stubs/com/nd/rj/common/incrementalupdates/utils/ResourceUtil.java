package com.nd.rj.common.incrementalupdates.utils;

import android.content.Context;

/**
 * Stand-in for the incremental-update SDK's ResourceUtil: resource ids looked up by name (0 when
 * there is none).
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
