package com.nd.sdp.star.starmodule.util;

import android.content.Context;

public class ResourceUtil {

    /** the id of a resource named "R.type.name" in the app's package; 0 when there is none */
    public static int getResource(Context context, String name) {
        if (context == null || name == null || !name.startsWith("R.")) {
            return 0;
        }
        String[] parts = name.split("\\.");
        if (parts.length != 3) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}
